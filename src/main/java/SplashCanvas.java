/*
 * Shows a splash screen with a logo image centered at the top, a caption beneath it and a
 * full-width line under the caption.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas {
    Image image;
    Font font;

    public SplashCanvas() {
	font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	try{
		image = Image.createImage("/img/zs.png");
	}catch (IOException e) {
	}
    }

    public final void paint(Graphics g) {
	int width = this.getWidth();
	int height = this.getHeight();
	g.setColor(0xfff3de); // background color
	g.fillRect(0, 0, width, height);
	int y = 0;
	g.setColor(0x000000); // Title text color

	g.drawImage(image, width / 2, y + 3, Graphics.TOP
		| Graphics.HCENTER);
	// Moves y past the 3-pixel margin, the image height and a 4-pixel gap, so the caption sits
	// below the image.
	y += 3 + image.getHeight() + 4;
	g.setFont(font);

	g.drawString("SOFTWARES", width / 2, y, Graphics.TOP
		| Graphics.HCENTER);
	y += font.getHeight() + 4;
	g.drawLine(0, y, width, y);

    }
}
