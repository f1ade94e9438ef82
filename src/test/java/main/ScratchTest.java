package main;
import org.junit.Test;
import javax.microedition.lcdui.Image;
import unnamed.*;
public class ScratchTest extends GameTest {
	@Test public void t() throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 55; i++) { Image im = BamFileSystem.loadImage(i); sb.append(i + ":" + (im == null ? "null" : im.getWidth() + "x" + im.getHeight()) + " "); }
		Image p = Image.createImage("/power.png"); sb.append(" power " + p.getWidth() + "x" + p.getHeight());
		p = Image.createImage("/shop.png"); sb.append(" shop " + p.getWidth() + "x" + p.getHeight());
		System.out.println(sb);
	}
}
