package com.priverix.hhedai;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.hhedai.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The start: runs the app from its launcher against the server stand-in, prints what the screen shows
 * and saves a picture of it (target/start.png). Run with: mvn -q test -Dtest=Start
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends AppTest {

	@Test
	public void start() throws Exception {
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		// The home page is ready when its rows (rates in %) and its first banner picture have arrived.
		final ViewGroup banners = (ViewGroup) main.findViewById(R.id.adv_pager);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return texts(main.getWindow().getDecorView(), new StringBuilder()).indexOf("%") >= 0
						&& banners.getChildCount() > 0 && ((ImageView) banners.getChildAt(0)).getDrawable() != null;
			}
		});
		System.out.println(texts(main.getWindow().getDecorView(), new StringBuilder()));
		View decor = main.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Saved target/start.png");
	}

	private static StringBuilder texts(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(((TextView) v).getText()).append('\n');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}
}
