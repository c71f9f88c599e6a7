/*
 * Lays out a grid of RL_Cell objects stored row by row in one array, where a cell's index is
 * column + row * columnCount, and passes drawing, fonts, colors and alignment on to them. Column
 * changes walk a column's cells with a stride of columnCount, then syncCellPositions recomputes
 * offsets so the columns sit side by side. As a touch listener, a mouse-down finds the cell under
 * the point, restores the previously selected row's colors, highlights the new row and reports its
 * column and row to the CellChangedListener.
 */
package com.dortavel.curiositydesktop.RL_import;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.Curiosity;

public class RL_Table implements RL_Screen_libgdx.OnTouchListener {

        private RL_Cell[] cellArray;
        private float cellWidth,cellHeight;
        private int columnCount,rowCount;

        private int tableWidth;
        private Vector2 position;
        // userinput handling
        private BitmapFont font;
        private CellChangedListener cellChangedListener;
        /**
         * -1 means no row has been selected yet and skips restoring an old row's colors on the
         * next click.
         */
        private int selectedRow = -1;
        // style
        private Color highLightBGColor = Color.ORANGE;
        private Color highLightFGColor = Color.WHITE;
        private Color normalBGColor = Color.valueOf("000000");
        private Color normalFGColor = Color.WHITE;
        private Color highLightBorderColor = Color.WHITE;
        private Color normalBorderColor = Color.WHITE;



        public RL_Table(float cellWidth, float cellHeight, int columnCount, int rowCount) {

       /*
       create a table with cells and set position to zero
        */
            this.cellWidth = cellWidth;
            this.cellHeight = cellHeight;
            this.columnCount = columnCount;
            this.rowCount = rowCount;


            init();

        }
        // use if total tablewidth is given
        public static RL_Table initWithTableWidth(int tableWidth, int cellHeightIn, int columnCount, int rowCount)
        {
            // Example: a tableWidth of 300 with 4 columns gives cells 75 wide; the total is kept
            // so a later zero width can take whatever space is left.
            float cellWidth = (float) tableWidth / columnCount;
            RL_Table table = new RL_Table(cellWidth,cellHeightIn,columnCount, rowCount);
            table.setTableWidth(tableWidth);
            return table;

        }


public void init() {


        // setup cell array
        cellArray = new RL_Cell[columnCount * rowCount];

        int index = 0;
        this.position = new Vector2();

        // create cells
        float cellX, cellY;

        for (int i = 0; i < rowCount; i++) { // rows first
                for (int j = 0; j < columnCount; j++) {
                // Cells start on a plain grid from 0,0, and row 0 is at the bottom because y grows
                // with i.
                cellX = cellWidth*j;
                cellY = cellHeight*i;

                // create a new cell
            cellArray[index] = new RL_Cell( cellX, cellY, cellWidth, cellHeight, Curiosity.font);
            cellArray[index].setColors(Color.ORANGE, Color.ORANGE, null);
            index++;


            }
        }



}


public void setCellChangedListener(CellChangedListener cellChangedListener) {
    this.cellChangedListener = cellChangedListener;


}

public void setPosition(float x, float y) {
    // The y given is the top of the table, and subtracting the full table height moves the origin
    // to the bottom edge: with y 500 and 10 rows of 30 it becomes 200. Every cell's bound goes to
    // this one corner, so the cells are spread apart only by their offsets.
    position.set(x, y - cellHeight * rowCount);

    for (RL_Cell cell : cellArray) {
        cell.setPosition(this.position.x, this.position.y);
    }


}

public void setColumnFont(int index, BitmapFont font) {
    if (index < cellArray.length) {
        // Stepping by columnCount from a column number visits that column in each row; with 4
        // columns and index 1 the cells are 1, 5, 9, and so on.
        while (index < cellArray.length) {
            cellArray[index].setupFont(font);

            index += columnCount;
        }
    }
    syncCellPositions();
}

public void setupFont(BitmapFont font) {
    this.font = font;

    for (RL_Cell cell : cellArray) {

        cell.setupFont(this.font);
    }


}

public void highLightRow(int index, Color fgColor, Color borderColor, Color bgColor) {

    // Because cells are stored row by row, a row is the contiguous block from startIndex to
    // endIndex-1.
    int startIndex = index * columnCount;

    int endIndex = startIndex + columnCount;

    for (int i = startIndex; i < endIndex; i++) {
        cellArray[i].setColors(fgColor, borderColor, bgColor);


    }

}

public void setColumnFixedWidth(int index, int width) {
    // if width is 0 use the remaining table width
    if (width == 0) {
        cellArray[index].setWidth(0);
        width = getRemainingWidth();

    }
    if (index < cellArray.length) {
        while (index < cellArray.length) {
            cellArray[index].setWidth(width);

            index += columnCount;
        }
    }
    syncCellPositions();


}

public void setColumnAlignment(int index, int alignment, boolean verticalCenter) {

    if (index < cellArray.length) {

        while (index < cellArray.length) {
            cellArray[index].setAlignment(alignment, verticalCenter);

            index = index + columnCount;

        }
    }
}

public void render(SpriteBatch spriteBatch) {
    for (RL_Cell cell : cellArray) {
        cell.render(spriteBatch);

    }
}

public void setTextAt(String text, int column, int row) {


    // Example: column 2, row 1 with 4 columns gives index 6.
    int index = column + columnCount * row;


    cellArray[index].setText(text);


}

public int getColumnCount() {
    return columnCount;
}

public int getRowCount() {
    return rowCount;
}

/*
sync all cells in bulk according to cell width
*/
private void syncCellPositions() {
    float xOffset = 0;
    for (int i = 0; i < columnCount; i++) {
        // Height is read from the first row's cell, and each column's x offset is the running sum
        // of the first row's widths, so all rows follow row 0's widths.
        float cHeight = cellArray[i].getHeight();

        // sync all rows nd add offset to table x
        for (int j = 0; j < rowCount; j++) {


            int index = i + j * columnCount;


            // Row j sits j cell heights above the table origin; widths of 80, 70 and 150 give
            // column offsets of 0, 80 and 150.
            cellArray[index].setOffset(xOffset, j * cHeight);
        }
        xOffset += cellArray[i].getWidth();

    }


}


@Override
public void onMouseDown(float x, float y) {
    // The first cell in array order whose drawn rectangle holds the point wins where edges touch.
    RL_Cell cell = getCellFromPosition(x, y);

    Vector2 cellPosition = getPositionOfCell(cell);

    // click outside of the table
    if (cellPosition == null) {
        return;
    }

    // highlight row
    if (selectedRow != -1) {
        // The old row is reset before the new one is highlighted, so clicking the same row again
        // leaves it highlighted.
        highLightRow(selectedRow, normalFGColor, normalBorderColor, normalBGColor);


    }
    highLightRow((int) cellPosition.y, highLightFGColor, highLightBorderColor, highLightBGColor);

    selectedRow = (int) cellPosition.y;

    // listener
    cellChangedListener.cellSelected((int) cellPosition.x, (int) cellPosition.y);

}

@Override
public void onMouseMove(float x, float y) {

}

@Override
public void onMouseUp(float x, float y) {

}

private RL_Cell getCellFromPosition(float x, float y) {
    for (int i = 0; i < cellArray.length; i++) {
        if (cellArray[i].isInside(x, y)) {

            return cellArray[i];
        }

    }

    return null;
}

private Vector2 getPositionOfCell(RL_Cell cell) {

    if (cell != null) {
        for (int i = 0; i < this.cellArray.length; i++) {


            if (cellArray[i] == cell) {

                // i % columnCount is the column and the integer division i / columnCount is the
                // row, returned as x = column, y = row.
                return new Vector2((i % columnCount), (i / columnCount));
            }
        }

    }


    return null;
}

public interface CellChangedListener {
    public void cellSelected(int column, int row);


}

private int getRemainingWidth() {
    int usedWidth = 0;
    for (int i = 0; i < this.columnCount; i++) {

        usedWidth += cellArray[i].getWidth();

    }

    // The result is tableWidth minus the widths of the first row only.
    return tableWidth - usedWidth;

}

private void setTableWidth(int tableWidth) {

    this.tableWidth = tableWidth;
}


}
