/*
 * Draws a scrollable table of semicolon-separated rows, three cells per row, with the selected row
 * highlighted. paint resets the drawing position and calls drawRows starting at topRow. keyPressed
 * moves selectedRow and topRow through moveUp and moveDown, then repaints. The mode given at
 * construction decides how the first cell is cut from each row.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class RecordListCanvas extends Canvas {

	private Font font;

	private int width;

	private int height;

	private int rowY = 0;

	private int rowX = 0;

	private int rowHeight;

	private int visibleRows;

	private int rowCount;

	private int topRow = 0;

	private int selectedRow = 0;

	private int step;

	private String rows[];

	private int col1Width;

	private int col2Width;

	private int col3Width ;

	private int firstSeparator;

	private int secondSeparator;
	
	private int mode;
	
	private String cells[] = new String[3];

	public RecordListCanvas(main midlet, int mode,String[] rows) {
		this.width = this.getWidth();
		this.height = this.getHeight();
		this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_SMALL);
		// Each row is the font height plus 4 pixels, which leaves room for the 4-pixel top offset
		// of the text.
		this.rowHeight = this.font.getHeight() + 4;
		this.visibleRows = this.height / this.rowHeight;
		this.rowCount=rows.length;
		this.rows=rows;
		this.mode=mode;
	}

	protected final void paint(Graphics g) {
		g.setGrayScale(255);
		g.fillRect(0, 0, this.width, this.height);
		g.setFont(this.font);
		// drawRows advances rowY by one row height per row it draws, so drawing must restart from
		// the top on every paint.
		rowY = 0;
		drawRows(g, topRow);
	}

	private void drawRows(Graphics g, int startRow) {
		// The first column gets a fifth of the width plus 8 pixels, the third a fifth, and the
		// middle the rest; at width 240 that is 56, 136 and 48.
		col1Width = width / 5;
		col3Width = width / 5;
		col1Width += 8;
		col2Width = width - (col1Width + col3Width);
		// Clamps the window for short lists; the field keeps the smaller value, which moveDown
		// then uses too.
		if (this.rowCount < this.visibleRows) {
			this.visibleRows = this.rowCount;
		}
		for (int i = startRow; i < (startRow + this.visibleRows); i++) {

			firstSeparator = this.rows[i].indexOf(";");
			secondSeparator = this.rows[i].indexOf(";", firstSeparator + 1);
			if(mode==0){
				this.cells[0] = this.rows[i].substring(0, firstSeparator).trim();
				this.cells[1] = this.rows[i].substring(firstSeparator + 1,
						secondSeparator).trim();
				this.cells[2] = this.rows[i].substring(secondSeparator + 1).trim();
			}else if(mode==1){
				// Keeps the first field minus its last five characters; for a first field
				// "d/mm/yyyy" the separator sits at 9, so only "d/mm" remains.
				this.cells[0] = this.rows[i].substring(0, firstSeparator).substring(0,firstSeparator-5).trim();
				this.cells[1] = this.rows[i].substring(firstSeparator + 1,
						secondSeparator).trim();
				this.cells[2] = this.rows[i].substring(secondSeparator + 1).trim();
			}
			// --- Now, we draw the current row onto the screen
			if (this.selectedRow == i) {
				g.setColor(0, 250,250);
				g.fillRect(this.rowX + 1, this.rowY + 1, this.width - 1,
						this.rowHeight - 1);
			}
			
			g.setGrayScale(200);
			g.drawRect(this.rowX, this.rowY, this.width, this.rowHeight);
			g.drawLine(col1Width, this.rowY, col1Width, this.rowY
					+ this.rowHeight);
			g.drawLine(col1Width + col2Width, this.rowY, col1Width
					+ col2Width, this.rowY + this.rowHeight);

			g.setGrayScale(0);
			g.drawString(this.cells[0], col1Width / 2, this.rowY + 4,
					Graphics.TOP | Graphics.HCENTER);
			g.drawString(this.cells[1], col1Width + 2, this.rowY + 4,
					Graphics.TOP | Graphics.LEFT);
			g.drawString(this.cells[2], this.width - 1, this.rowY + 4,
					Graphics.TOP | Graphics.RIGHT);
			this.rowY += this.rowHeight;
		}
	}

	protected final void keyPressed(int keyCode) {
		int action = getGameAction(keyCode);
		switch (action) {
		case UP:
			moveUp();
			break;
		case DOWN:
			moveDown();
			break;
		}
		// Both switches are checked, so a key that is both a game action and a numeric key moves
		// under each.
		switch (keyCode) {
		case KEY_NUM2:
			// Pages by visibleRows - 1 single steps, so the row at the edge of the old window
			// stays in view.
			for (step = 1; step < this.visibleRows; step++) {
				moveUp();
			}
			break;
		case KEY_NUM8:
			for (step = 1; step < this.visibleRows; step++) {
				moveDown();
			}
			break;
		}
		this.repaint();
	}

	private void moveUp() {
		if (selectedRow >= topRow) {
			if (selectedRow > 0) {
				selectedRow--;
				if (selectedRow < topRow) {
					topRow--;
				}
			}
		}

	}

	private void moveDown() {
		if (selectedRow < (topRow + visibleRows)) {
			if (selectedRow < (rowCount - 1)) {
				selectedRow++;
				// Scrolls only once the selection passes the last visible row, which keeps it
				// inside the window.
				if (selectedRow > ((topRow + visibleRows) - 1)) {
					topRow++;
				}
			}
		}
	}
}
