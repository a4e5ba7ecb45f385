/*
 * Loads cached PNG video covers from the app's private "covers" directory into ImageViews with
 * Glide. Cover file names are built from the hash of the video path by coverFileName, the same
 * names the setup service writes under. The shared thumbnailKeys map marks videos known to have no
 * cover, and displayCover skips those. When no readable file exists, the ImageView is left
 * unchanged.
 */
package max.player.in.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import max.player.in.R;

public final class CoverCache
{
    /**
     * Static, so every constructor call resets the same options object shared by all instances.
     */
    static public BitmapFactory.Options options = new BitmapFactory.Options();

    private Bitmap placeholder;

    private File coverDir;

    private Context context;

    public ConcurrentHashMap<String, Object> thumbnailKeys = new ConcurrentHashMap<>();

    public CoverCache(Context context)
    {
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDither = false;
        this.context = context;
        placeholder = BitmapFactory.decodeResource(context
                .getResources(), R.drawable.add_drop_shadow_image, options);
        coverDir = context.getDir("covers", Context.MODE_PRIVATE);
    }

    public void displayCover(String dataSource, final ImageView imageView)
    {
        // считаем имя png файла обложки
        final String coverFileName = coverFileName(dataSource);

        if (!thumbnailKeys.containsKey(coverFileName))
        {
            // загоняем его в картинку
            File f = new File(coverDir, coverFileName);
            if (f.exists() && f.canRead()){
                Glide
                        .with(context)
                        .load("file:///" + f.getAbsolutePath())
                        .into(imageView);

            }
        }
    }

    /**
     * по хешу пути к файлу с видео (или любому другому файлу)
     * Получаем имя для png файла обложки
     *
     * @return имя для png файла
     */
    static public String coverFileName(String fileName)
    {
        int hash = fileName.hashCode();
        // The name depends only on hashCode, so two paths with the same hash share one file. A
        // negative hash keeps its minus sign, for example video_-42.png.
        return "video_" + hash + ".png";
    }

}
