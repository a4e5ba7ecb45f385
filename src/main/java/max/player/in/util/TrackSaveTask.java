/*
 * Wraps TrackDao.addLastView in a Runnable so that a track's last-view record can be handed to a
 * thread or executor. Any exception is printed and swallowed, so whatever runs the task never sees
 * a failure.
 */
package max.player.in.util;

import android.content.Context;

import max.player.in.db.TrackDao;
import max.player.in.model.TrackInfo;

public final class TrackSaveTask implements Runnable
{

    final private Context context;
    final private TrackInfo track;

    public TrackSaveTask(Context context, TrackInfo track)
    {
        this.context = context;
        this.track = track;
    }

    @Override
    public void run()
    {
        try
        {
            TrackDao.addLastView(context, track);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
