/*
 * Loads the image at a content Uri in two passes. The first pass reads only the bounds, and the
 * second decodes at a power-of-two sample size that shrinks the longer side. It returns null when
 * the bounds cannot be read.
 */
package app.altitude;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {
	public Bitmap loadScaled(Uri uri, Context context) throws IOException {
		Bitmap result = null;
		InputStream is = context.getContentResolver().openInputStream(uri);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds=true;
		options.inDither=true;
		options.inPreferredConfig=Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeStream(is,null,options);
		is.close();
	
		if ((options.outWidth == -1) || (options.outHeight == -1))
			return null;
	
		int originalSize = (options.outHeight > options.outWidth) ? options.outHeight
				: options.outWidth;
	
		// Integer division. Example: a 1600 px side gives 4, so inSampleSize 4 gives 400 px; 1000
		// px gives 2. Sides up to 400 stay at 1.
		double ratio = (originalSize > 400) ? (originalSize / 350) : 1.0;
	
		BitmapFactory.Options opts = new BitmapFactory.Options();
		int sampleSize2=(int) Math.floor(ratio);
		int iOne=Integer.highestOneBit(sampleSize2);
		if (iOne==0) iOne=1;
		opts.inSampleSize=iOne; 
		opts.inDither=true;
		opts.inPreferredConfig=Bitmap.Config.ARGB_8888;
		is = context.getContentResolver().openInputStream(uri);
		result = BitmapFactory.decodeStream(is,null,opts);
		is.close();
		return result;
	}

}
