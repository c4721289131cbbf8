package unnamed;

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

    private ReLoginAdapter(GarvolioFM_ReLogin paramduomifm_ReLogin)
    {
        this.login = paramduomifm_ReLogin;
    }

    /**
     * The second argument is ignored; it only selects this public entry point.
     */
    public ReLoginAdapter(GarvolioFM_ReLogin paramduomifm_ReLogin, ReLoginAccess paramAccess)
    {
        this(paramduomifm_ReLogin);
    }

    public int getCount()
    {
        // A null account list gives an empty list instead of a failure.
        if (GarvolioFM_ReLogin.getRecommendList(this.login) != null)
        {
            return GarvolioFM_ReLogin.getRecommendList(this.login).size();
        }
        return 0;
    }

    public Object getItem(int paramInt)
    {
        if (GarvolioFM_ReLogin.getRecommendList(this.login) != null)
        {
            return GarvolioFM_ReLogin.getRecommendList(this.login).get(paramInt);
        }
        return null;
    }

    public long getItemId(int paramInt)
    {
        return 0L;
    }

    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        ReLoginViewHolder holder;
        if (paramView == null)
        {
            paramView = ((LayoutInflater)GarvolioFM_ReLogin.getLoginContext(this.login).getSystemService("layout_inflater")).inflate(
                    R.layout.relative_radio_row, null);
            holder = new ReLoginViewHolder(this);
            holder.titleView = ((TextView)paramView.findViewById(R.id.relative_list_row_title));
            paramView.setTag(holder);
        }
        else
        {
            holder = (ReLoginViewHolder)paramView.getTag();
        }

        // Each entry is cast straight to CharSequence, so the list must hold text values.
        holder.titleView.setText((CharSequence) GarvolioFM_ReLogin.getRecommendList(this.login).get(paramInt));

        return paramView;
    }
}
