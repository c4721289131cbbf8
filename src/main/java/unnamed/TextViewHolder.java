/*
 * Keeps a row's title view together with an AccountListAdapter reference; the owner is stored but
 * not read here.
 */
package unnamed;

import android.widget.TextView;

class TextViewHolder
{
    final AccountListAdapter owner;
    TextView titleView;

    TextViewHolder(AccountListAdapter owner)
    {
        this.owner = owner;
    }
}
