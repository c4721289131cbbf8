/*
 * Holds a relogin row's title view on the row tag. The adapter reference is stored but not read
 * here.
 */
package unnamed;

import android.widget.TextView;

class ReLoginViewHolder
{
    final ReLoginAdapter owner;

    TextView titleView;

    ReLoginViewHolder(ReLoginAdapter owner)
    {
        this.owner = owner;
    }
}
