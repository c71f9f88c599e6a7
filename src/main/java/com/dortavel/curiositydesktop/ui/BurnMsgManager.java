/*
 * Places text markers at fixed world positions to mark engine burns, and swaps or renames them as
 * orbit-count events arrive. The constructor picks the first marker from the mission data: a
 * booster label for slingshot missions, another for non-slingshot Mars missions, and none
 * otherwise. As an OrbitUpdateListener, onOrbitCount reacts only on slingshot missions. The first
 * burn replaces the markers with a TCM burn/off pair, later burns renumber the burn label, and the
 * seventh counted burn switches to the transit markers.
 */
package com.dortavel.curiositydesktop.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.game.CruiseScreen;
import com.dortavel.curiositydesktop.game.MissionData;

import java.util.ArrayList;
import java.util.List;

public class BurnMsgManager implements CruiseScreen.OrbitUpdateListener
{
    /**
     * Drawn in order by render; every setter adds the burn label first, because onOrbitCount
     * renames whatever sits at index 0.
     */
    private List<PhysicalText> burnMsgs = new ArrayList<>();
    private boolean isSlingshot;
    /**
     * -1 means no burn has been reported yet; after the first burn it holds that orbit count as
     * the baseline for TCM numbering.
     */
    private int firstSlingshotOrbit = -1;

    public BurnMsgManager(MissionData data)
    {
        isSlingshot = data.isSlingshot;

        if(isSlingshot)
        {
            Vector2 pos = new Vector2(287740.25f, 9445047);
            burnMsgs.add(new PhysicalText("Booster burn", 0, 100, pos));
        }
        else
        {
            if(data.destination.equals("mars"))
            {
                Vector2 pos = new Vector2(378901.47f, 9813410);
                burnMsgs.add(new PhysicalText("Booster BURN", 45, 100, pos));
            }
        }
    }

    public void render(SpriteBatch batch)
    {
        for(int i = 0; i < burnMsgs.size(); ++i)
        {
            burnMsgs.get(i).render(batch);
        }
    }

    @Override
    public void onOrbitCount(int count, boolean isBurn)
    {
        // Non-slingshot missions keep their constructor marker unchanged.
        if(isSlingshot)
        {
            if(isBurn && firstSlingshotOrbit == -1)
            {
                firstSlingshotOrbit = count;
                burnMsgs.clear();
                setSlingshotMarkers();
            }

            if(isBurn)
            {
                // Example: a first burn at count 12 sets the baseline to 12 and gives i = 1, so
                // the label reads TCM BURN #1; a burn at count 18 gives i = 7 and swaps in the
                // transit markers.
                int i = count - firstSlingshotOrbit + 1; // counter offset by main engine burn in Sling shot
                if(i == 7)
                {
                    burnMsgs.clear();
                    setTransitMarkers(i);
                }
                else
                burnMsgs.get(0).setText("TCM BURN #" + i);
            }
        }
    }

    private void setSlingshotMarkers()
    {
        Vector2 pos = new Vector2(1785605.4f, 12950113f);
        PhysicalText burnMsg = new PhysicalText("TCM BURN #", 0, 100, pos);
        burnMsgs.add(burnMsg);

        pos = new Vector2(460796.06f, 10354417f);
        PhysicalText offMsg = new PhysicalText("TCM OFF", 0, 100, pos);
        burnMsgs.add(offMsg);
    }

    /**
     * Passing 7 labels the two transit burns #8 and #9, each followed by a TCM OFF marker at its
     * own fixed position.
     */
    private void setTransitMarkers(int manCount)
    {
        Vector2 pos = new Vector2(-502499.2f, 9061061f);
        PhysicalText burnMsg = new PhysicalText("TCM BURN #" + (manCount + 1), 0, 100, pos);
        burnMsgs.add(burnMsg);

        pos = new Vector2(1414439.5f, -284718.8f);
        PhysicalText offMsg = new PhysicalText("TCM OFF", 0, 100, pos);
        burnMsgs.add(offMsg);

        pos = new Vector2(42753810, -19745610);
        burnMsg = new PhysicalText("TCM BURN #" + (manCount + 2), 0, 100, pos);
        burnMsgs.add(burnMsg);

        pos = new Vector2(45909704, -19890492);
        offMsg = new PhysicalText("TCM OFF", 0, 100, pos);
        burnMsgs.add(offMsg);
    }
}
