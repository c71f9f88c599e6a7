package com.dortavel.curiosity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Shows the promotional film's page; the link opens it in WebViewActivity and exit returns to the
 * game.
 */
public class ReflectiveFilmActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reflective_film);
    }

    /**
     * The film's address is the link view's tag.
     */
    public void onFilmLinkClicked(View link) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("uri", link.getTag().toString());
        startActivity(intent);
    }

    public void onExit(View view) {
        this.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
