/*
 * Backs the saved-account dialog with the re-login activity's account list, read afresh through
 * the activity's static accessors on every call, so the rows follow whatever list the activity
 * holds. Each row shows one account's login name, and inflated rows are reused through a holder
 * kept in the view's tag.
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

public class AccountListAdapter extends BaseAdapter {
	final GarvolioFM_ReLogin reloginActivity;

	private AccountListAdapter(GarvolioFM_ReLogin reloginactivity) {
		this.reloginActivity = reloginactivity;
	}

	public AccountListAdapter(GarvolioFM_ReLogin reloginactivity,
			ReLoginAccessTag accessTag) {
		this(reloginactivity);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView, which reads the list without a null check, is
		// only called while the list exists.
		return GarvolioFM_ReLogin.getAccountList(reloginActivity) != null ? GarvolioFM_ReLogin
				.getAccountList(reloginActivity).size()
				: 0;
	}

	@Override
	public Object getItem(int position) {
		return GarvolioFM_ReLogin.getAccountList(reloginActivity) != null ? GarvolioFM_ReLogin
				.getAccountList(reloginActivity).get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		TextViewHolder tvh;
		View v = null;
		// A recycled row already carries its holder in the tag, so only new rows are inflated and
		// have their title view looked up.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) GarvolioFM_ReLogin
					.getLoginContext(reloginActivity).getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.dialog_listview_row, null);

			tvh = new TextViewHolder(this);
			tvh.titleView = (TextView) v
					.findViewById(R.id.dialog_list_row_title);
			v.setTag(tvh);
		} else {
			v = convertView;
			tvh = (TextViewHolder) v.getTag();
		}
		tvh.titleView.setText(GarvolioFM_ReLogin.getAccountList(reloginActivity)
				.get(position).getLoginName());

		return v;
	}
}
