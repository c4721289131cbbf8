/*
 * An adapter over the relogin screen's recommend list. Each call fetches the list again through
 * GarvolioFM_ReLogin's static accessor instead of keeping it, so rows follow whatever list the
 * activity holds at that moment. A null list gives no rows and a null item. getView binds each
 * entry's text into a row's holder.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvolio.garvolioFMluozhixiang.GarvolioFM_ReLogin;
import com.garvolio.garvolioFMluozhixiang.R;

/**
 * Lists the recommended accounts from GarvolioFM_ReLogin as plain text rows.
 */
public class ReLoginAdapter extends BaseAdapter
{
    final GarvolioFM_ReLogin login;

    private ReLoginAdapter(GarvolioFM_ReLogin login)
    {
        this.login = login;
    }

    /**
     * The access argument is not used; this constructor only forwards to the one-argument one.
     */
    public ReLoginAdapter(GarvolioFM_ReLogin login, ReLoginAccess access)
    {
        this(login);
    }

    /**
     * A null list counts as zero rows.
     */
    public int getCount()
    {
        if (GarvolioFM_ReLogin.getRecommendList(this.login) != null)
        {
            return GarvolioFM_ReLogin.getRecommendList(this.login).size();
        }
        return 0;
    }

    public Object getItem(int position)
    {
        if (GarvolioFM_ReLogin.getRecommendList(this.login) != null)
        {
            return GarvolioFM_ReLogin.getRecommendList(this.login).get(position);
        }
        return null;
    }

    public long getItemId(int position)
    {
        return 0L;
    }

    /**
     * Rows use the relative_radio_row layout, inflated with no parent. The holder on the tag keeps
     * the title view, so recycled rows skip findViewById.
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ReLoginViewHolder holder;
        if (convertView == null)
        {
            convertView = ((LayoutInflater)GarvolioFM_ReLogin.getLoginContext(this.login).getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.relative_radio_row, null);
            holder = new ReLoginViewHolder(this);
            holder.titleView = ((TextView)convertView.findViewById(R.id.relative_list_row_title));
            convertView.setTag(holder);
        }
        else
        {
            holder = (ReLoginViewHolder)convertView.getTag();
        }

        // Each entry is cast to CharSequence, so the list's elements must be strings or other
        // CharSequence values.
        holder.titleView.setText((CharSequence) GarvolioFM_ReLogin.getRecommendList(this.login).get(position));

        return convertView;
    }
}
