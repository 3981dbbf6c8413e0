package unnamed;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Loads images from URLs off the main thread into views: with(context).load(url).into(view).
 */
public class ImageLoader {
    public static Picasso with(Context context) {
        return Picasso.with(context);
    }
}
