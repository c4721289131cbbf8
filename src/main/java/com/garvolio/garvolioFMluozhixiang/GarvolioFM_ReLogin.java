/*
 * Shows either a login or a register screen, checks the username and password fields, and passes
 * valid input to AccountService while a progress dialog is up. The "select" extra picks the first
 * layout. The register link swaps to the register layout in place and runs initViews again, which
 * rebinds every view field to the new layout. Before each request, clearLoginState tears down the
 * current session. A ReLoginReceiver is registered once for the login and register result actions
 * and unregistered in onDestroy, and the static accessors at the end give outside classes access
 * to this activity's private state.
 */
package com.garvolio.garvolioFMluozhixiang;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Html;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Pattern;

import unnamed.ReLoginAdapter;
import unnamed.LazyMapRegistry;
import unnamed.RadioInfo;
import unnamed.FeatureFlags;
import unnamed.AppSettings;
import unnamed.RecentAccountManager;
import unnamed.AccountService;
import unnamed.HttpUtil;
import unnamed.EventActions;
import unnamed.AppUtils;
import unnamed.UsernameWatcher;
import unnamed.PasswordWatcher;
import unnamed.ReLoginReceiver;
import unnamed.HistoryAccountClickListener;
import unnamed.AccountItemClickListener;
import unnamed.AccountListAdapter;

/****
 * 登录/注册页面
 * */
public class GarvolioFM_ReLogin extends Activity implements View.OnClickListener {
	// 登录注册输入 和 btn
	private EditText usernameEdit, passwordEdit;
	private Button registerButton, accessButton, loginButton;
	private TextView haveAccountText, registerText, findPasswordText;
	// 推荐电台列表
	private ListView recommendListView = null;
	// 推荐电台布局
	private LinearLayout recommendLayout = null;
	/**
	 * Raw list stored by showRecommendDialog; it is read back only through getRecommendList.
	 */
	private ArrayList recommendList = null;
	// 推荐电台对话框
	private Dialog recommendDialog = null;
	// 历史帐号下拉按钮
	private ImageView accountMoreImage;
	// 判断是否是登录页面
	public static boolean isLoginPage = true;

	private String tag = "GarvolioFM_ReLogin";

	/**
	 * Captured as this when the instance is built; the dialogs, settings and account manager calls
	 * use it as their Context.
	 */
	private Context context = this;
	/**
	 * Stays null until registerEventReceiver first runs. The non-null value both stops a second
	 * registration and tells onDestroy there is something to unregister.
	 */
	private BroadcastReceiver receiver = null;

	private TextView titleText, registerTitleText;

	private LinearLayout accountLayout = null;
	private ListView accountListView = null;
	private Dialog accountDialog = null;

	/**
	 * Refilled from RecentAccountManager each time showAccountDialog runs, and exposed through
	 * getAccountList.
	 */
	private ArrayList<RecentAccountManager.Account> accountList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The "select" extra must be present: only "login" picks the login layout, and any other
		// value picks register. isLoginPage is static, so every instance shares the last value set
		// here.
		if (getIntent().getStringExtra("select").equals("login")) {
			setContentView(R.layout.login);
			isLoginPage = true;
		} else {
			setContentView(R.layout.register);
			isLoginPage = false;
		}
		initViews();

	}

	/**
	 * Binds whichever layout is current. The login and register layouts hold different views, so
	 * most lookups are null-checked. usernameEdit and passwordEdit are dereferenced unchecked at
	 * the watcher lines, so both layouts must contain them.
	 */
	private void initViews() {

		registerText = ((TextView) findViewById(R.id.register));
		if (haveAccountText != null) {
			haveAccountText.setText(Html.fromHtml("<u>"
					+ getResources().getString(R.string.reg_haveaccount)
					+ "</u>"));
		}
		if (registerText != null) {
			registerText.setText(Html.fromHtml("<u>"
					+ getResources().getString(R.string.login_noaccount)
					+ "</u>"));
		}
		usernameEdit = ((EditText) findViewById(R.id.et_username));
		if (usernameEdit != null) {
			usernameEdit.requestFocus();
			// 登录页面时填入上次保存的用户名
			String savedName = (AppSettings.getLastLoginCredentials(context))[0];
			// Only the login page is prefilled, and the caret is moved to the end of the restored
			// name.
			if (!AppUtils.isNullOrEmpty(savedName) && isLoginPage) {
				usernameEdit.setText(savedName);
				usernameEdit.setSelection(savedName.length());
			}
		}
		passwordEdit = ((EditText) findViewById(R.id.et_userpwd));
		registerButton = ((Button) findViewById(R.id.btn_register));
		accessButton = ((Button) findViewById(R.id.btn_access));
		loginButton = ((Button) findViewById(R.id.btn_login));
		findPasswordText = ((TextView) findViewById(R.id.tv_findpwd));
		this.accountMoreImage = ((ImageView) findViewById(R.id.login_name_more));
		if (this.accountMoreImage != null) {
			this.accountMoreImage.setOnClickListener(this);
			if (RecentAccountManager.getInstance(this.context).getCount() > 0) {
				// The dropdown shows only when there is at least one recent account.
				this.accountMoreImage.setVisibility(View.VISIBLE);
			} else {
				this.accountMoreImage.setVisibility(View.GONE);
			}
		}
		this.titleText = ((TextView) findViewById(R.id.loginregister_title));
		this.registerTitleText = ((TextView) findViewById(R.id.register_title));

		// The find-password link is underlined and made clickable only in the lite version;
		// otherwise it keeps its layout text and has no listener.
		if (FeatureFlags.isLiteVersion() && findPasswordText != null) {
			findPasswordText.setText(Html.fromHtml("<u>"
					+ getResources().getString(R.string.tv_findpwd) + "</u>"));
			findPasswordText.setOnClickListener(this);
		}
		if (registerButton != null) {
			registerButton.setOnClickListener(this);
		}

		if (haveAccountText != null) {
			haveAccountText.setOnClickListener(this);

		}

		if (accessButton != null) {
			accessButton.setOnClickListener(this);
		}

		if (registerText != null) {
			registerText.setOnClickListener(this);

		}

		if (loginButton != null) {
			loginButton.setOnClickListener(this);
		}

		// Each run of initViews attaches fresh watchers, so the EditTexts of a newly swapped-in
		// layout get their own.
		usernameEdit.addTextChangedListener(new UsernameWatcher(this));

		passwordEdit.addTextChangedListener(new PasswordWatcher(this));

		// initViews runs again when the page switches to the register layout, so the receiver is
		// registered only the first time.
		if (receiver == null) {
			registerEventReceiver();
		}

	}

	/**
	 * The dialog object is reused across calls, but its layout is inflated again each time.
	 * radioList is stored in recommendList before the dialog is shown, so getRecommendList returns
	 * the list being displayed.
	 */
	private void showRecommendDialog(ArrayList radioList) {
		if (recommendDialog == null) {
			recommendDialog = new Dialog(context);
		}
		recommendLayout = ((LinearLayout) ((LayoutInflater) context
				.getSystemService("layout_inflater")).inflate(
				R.layout.relative_radio, null));
		recommendListView = ((ListView) recommendLayout.findViewById(R.id.relative_radio_list));
		this.recommendList = radioList;

		recommendListView.setAdapter(new ReLoginAdapter(this, null));
		recommendListView.setOnItemClickListener(new HistoryAccountClickListener(this));
		WindowManager.LayoutParams attrs = recommendDialog.getWindow()
				.getAttributes();

		// A zero offset leaves the window at its default gravity position.
		attrs.x = 0;
		attrs.y = 0;
		recommendDialog.setCanceledOnTouchOutside(true);
		recommendDialog.setTitle(getResources().getString(
				R.string.reglg_regist_recommend_title));
		recommendDialog.setContentView(recommendLayout);
		recommendLayout.setFocusable(true);
		recommendLayout.requestFocus();
		recommendDialog.show();
	}

	/**
	 * Listens for ten actions: login, register and pre-check results, user-exists, wrong-password,
	 * and the two quit events.
	 */
	private void registerEventReceiver() {
		if (receiver == null) {
			receiver = new ReLoginReceiver(this);
		}
		IntentFilter localIntentFilter = new IntentFilter();
		localIntentFilter.addAction(EventActions.LOGIN_SUCCESS);
		localIntentFilter.addAction(EventActions.LOGIN_ERROR);
		localIntentFilter.addAction(EventActions.REGISTER_SUCCESS);
		localIntentFilter.addAction(EventActions.REGISTER_ERROR);
		localIntentFilter.addAction(EventActions.PRE_LOGIN_ERROR);
		localIntentFilter.addAction(EventActions.PRE_REGISTER_ERROR);
		localIntentFilter.addAction(EventActions.ACTION_USER_EXISTS);
		localIntentFilter.addAction(EventActions.ACTION_PASSWORD_WRONG);
		localIntentFilter.addAction(EventActions.DUOMIFM_QUITACTIVITY);
		localIntentFilter.addAction(EventActions.DUOMIFM_QUITAPP);
		registerReceiver(receiver, localIntentFilter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		boolean bool = false;
		// Back closes the page the same way as the free access button: it broadcasts
		// LOGIN_CANCEL and then finishes. Every other key returns false and is not passed
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent localIntent = new Intent();
			localIntent.setAction(EventActions.LOGIN_CANCEL);
			sendBroadcast(localIntent);
			finish();
			bool = true;
		}
		return bool;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded because the receiver exists only if initViews reached registerEventReceiver.
		if (receiver != null)
			unregisterReceiver(receiver);
	}

	/**
	 * Turns the full-width ＠ into "@" and writes the lowercased text back into the field, even
	 * when a check then fails. The length and pattern tests run on the un-lowercased string.
	 * Length must be 4 to 40 inclusive. Each failure sets an error, focuses the field and moves
	 * the caret to the end.
	 */
	private boolean checkRegisterUsername(String paramString) {
		boolean bool = true;
		paramString = paramString.replaceAll("＠", "@");
		usernameEdit.setText(paramString.toLowerCase());
		// 用户名长度需在4~40字符之间
		if ((usernameEdit.getText() != null) && (!AppUtils.isNullOrEmpty(paramString))) {
			if ((paramString.length() < 4) || (paramString.length() > 40)) {
				usernameEdit.setError(getResources().getString(
						R.string.loginreg_check_username_len_outside));
				usernameEdit.requestFocus();
				Selection.setSelection(usernameEdit.getEditableText(), usernameEdit.getEditableText()
						.length());
				bool = false;
			} else {
				if (!Pattern
						.compile(
								"^[\\.A-Za-z0-9_\\!\\#\\$\\%\\*/\\?\\|\\^\\{\\}`~&'\\+\\-=]+@[\\.A-Za-z0-9_\\!\\#\\$\\%\\*/\\?\\|\\^\\{\\}`~&'\\+\\-=]*\\.[\\.A-Za-z0-9_\\!\\#\\$\\%\\*/\\?\\|\\^\\{\\}`~&'\\+\\-=]*$")
						.matcher(paramString).matches()) {
					usernameEdit.requestFocus();
					// The message depends on whether any character falls in the CJK range;
					// otherwise it reports an invalid mail address.
					if (Pattern.compile("[一-龥]+").matcher(paramString).find()) {
						usernameEdit.setError(getResources().getString(
								R.string.loginreg_check_username_contain_Chinese));
					} else {
						usernameEdit.setError(getResources()
								.getString(
										R.string.loginreg_check_username_invalid_mail));
					}
					Selection.setSelection(usernameEdit.getEditableText(), usernameEdit
							.getEditableText().length());
					return false;
				} else {
					return true;
				}
			}
		} else {
			usernameEdit.setError(getResources().getString(
					R.string.loginreg_check_username_empty));
			usernameEdit.requestFocus();
			Selection.setSelection(usernameEdit.getEditableText(), usernameEdit.getEditableText()
					.length());
			bool = false;
		}
		return bool;
	}

	/**
	 * Ignores its argument and rereads the field, trimmed, with ＠ normalised and the text
	 * lowercased back into the field. Besides empty text, it rejects text equal, ignoring case, to
	 * the default username string. Allowed characters are letters, digits, "@", "_" and "." only.
	 * The empty branch does not move the caret.
	 */
	private Boolean checkLoginUsername(String paramString) {
		boolean bool = true;
		paramString = usernameEdit.getText().toString().trim();
		paramString = paramString.replaceAll("＠", "@");
		usernameEdit.setText(paramString.toLowerCase());
		// 用户名长度需在4~40字符之间
		if ((usernameEdit.getText() != null) && !usernameEdit.getText().toString().equals("")
				&& !usernameEdit.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.lg_username_default))) {
			if ((usernameEdit.getText().toString().length() < 4)
					|| (usernameEdit.getText().toString().length() > 40)) {
				usernameEdit.setError(getResources().getString(
						R.string.loginreg_check_username_len_outside));
				usernameEdit.requestFocus();
				Selection.setSelection(usernameEdit.getEditableText(), usernameEdit.getEditableText()
						.length());
				bool = false;
			} else {
				if (!Pattern.compile("^([a-zA-Z0-9@_.]+)$").matcher(paramString)
						.matches()) {
					usernameEdit.requestFocus();
					if (Pattern.compile("[一-龥]+").matcher(paramString).find()) {
						usernameEdit.setError(getResources().getString(
								R.string.loginreg_check_username_contain_Chinese));
					} else {
						usernameEdit.setError(getResources().getString(
								R.string.loginreg_check_username_invalid_symbol));
					}
					Selection.setSelection(usernameEdit.getEditableText(), usernameEdit
							.getEditableText().length());
					bool = false;
				}
			}
		} else {
			usernameEdit.setError(getResources().getString(
					R.string.loginreg_check_username_empty));
			usernameEdit.requestFocus();
			bool = false;
		}
		return bool;
	}

	/**
	 * Writes the lowercased password back into the field, so the value later sent is lowercase:
	 * "Abc123" is submitted as "abc123". The length is measured on the field's new text and must
	 * be 6 to 20. Only letters and digits are accepted.
	 */
	private boolean checkRegisterPassword(String paramString) {
		boolean bool = true;
		passwordEdit.setText(paramString.toLowerCase());
		// 密码长度需在6~20字符之间
		if ((passwordEdit.getText() != null) && (!AppUtils.isNullOrEmpty(paramString))) {
			if ((passwordEdit.length() < 6) || (passwordEdit.length() > 20)) {
				passwordEdit.setError(getResources().getString(
						R.string.loginreg_check_passwd_len_outside));
				passwordEdit.requestFocus();
				Selection.setSelection(passwordEdit.getEditableText(), passwordEdit.getEditableText()
						.length());
				bool = false;
			} else {
				if (!Pattern.compile("^([a-zA-Z0-9]+)$").matcher(paramString)
						.matches()) {
					passwordEdit.requestFocus();
					if (Pattern.compile("[一-龥]+").matcher(paramString).find()) {
						passwordEdit.setError(getResources().getString(
								R.string.loginreg_check_passwd_contain_Chinese));
					} else {
						passwordEdit.setError(getResources().getString(
								R.string.loginreg_check_passwd_invalid_symbol));
					}
					Selection.setSelection(passwordEdit.getEditableText(), passwordEdit
							.getEditableText().length());
					bool = false;
				}
			}
		} else {
			passwordEdit.requestFocus();
			passwordEdit.setError(getResources().getString(
					R.string.loginreg_check_passwd_empty));
			Selection.setSelection(passwordEdit.getEditableText(), passwordEdit.getEditableText()
					.length());
			bool = false;
		}
		return bool;
	}

	/**
	 * Same steps as checkRegisterPassword, but the accepted length is 4 to 20 and a login-specific
	 * length message is used.
	 */
	private boolean checkLoginPassword(String paramString) {
		boolean bool = true;
		passwordEdit.setText(paramString.toLowerCase());
		// 密码长度需在4~20字符之间
		if ((passwordEdit.getText() != null) && (!AppUtils.isNullOrEmpty(paramString))) {
			if ((passwordEdit.length() < 4) || (passwordEdit.length() > 20)) {
				passwordEdit.setError(getResources().getString(
						R.string.login_check_passwd_len_outside));
				passwordEdit.requestFocus();
				Selection.setSelection(passwordEdit.getEditableText(), passwordEdit.getEditableText()
						.length());
				bool = false;
			} else {
				if (!Pattern.compile("^([a-zA-Z0-9]+)$").matcher(paramString)
						.matches()) {
					passwordEdit.requestFocus();
					if (Pattern.compile("[一-龥]+").matcher(paramString).find()) {
						passwordEdit.setError(getResources().getString(
								R.string.loginreg_check_passwd_contain_Chinese));
					} else {
						passwordEdit.setError(getResources().getString(
								R.string.loginreg_check_passwd_invalid_symbol));
					}
					Selection.setSelection(passwordEdit.getEditableText(), passwordEdit
							.getEditableText().length());
					bool = false;
				}
			}
		} else {
			passwordEdit.requestFocus();
			passwordEdit.setError(getResources().getString(
					R.string.loginreg_check_passwd_empty));
			Selection.setSelection(passwordEdit.getEditableText(), passwordEdit.getEditableText()
					.length());
			bool = false;
		}
		return bool;
	}

	/**
	 * Id 4 builds the login progress dialog and id 5 the register one. Both are non-cancelable, so
	 * Back cannot close them; nothing in this class dismisses them. Other ids fall through to the
	 * superclass.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog localDialog = null;
		ProgressDialog localProgressDialog = null;
		switch (id) {
		case 4:
			localProgressDialog = new ProgressDialog(this);
			localDialog = localProgressDialog;
			localProgressDialog.setTitle(getResources().getString(
					R.string.reglg_login));
			localProgressDialog.setMessage(getResources().getString(
					R.string.reglg_login_tips));
			localProgressDialog.setCancelable(false);
			break;
		case 5:
			localProgressDialog = new ProgressDialog(this);
			localDialog = localProgressDialog;
			localProgressDialog.setTitle(getResources().getString(
					R.string.reglg_register));
			localProgressDialog.setMessage(getResources().getString(
					R.string.reglg_register_tips));
			localProgressDialog.setCancelable(false);
			break;
		default:
			localDialog = super.onCreateDialog(id);
		}
		return localDialog;
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.register:
			// The keyboard is hidden only when a view has focus.
			if (getCurrentFocus() != null) {
				((InputMethodManager) getSystemService("input_method"))
						.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// 登陆页面切换到注册页面监听
			setContentView(R.layout.register);
			// isLoginPage is still true at this point, so initViews refills the saved name;
			// clearing the field afterwards leaves the register form empty. The recent-accounts
			// dropdown is hidden whatever initViews decided.
			initViews();
			if (accountMoreImage != null) {
				accountMoreImage.setVisibility(View.GONE);
			}
			if (usernameEdit != null) {
				usernameEdit.setText(null);
			}
			break;
		// 登陆、注册页面点击“历史登录”下拉框监听
		case R.id.login_name_more:
			((InputMethodManager) context.getSystemService("input_method"))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			// Hides the keyboard first, then opens the list of recent accounts.
			showAccountDialog();
			break;
		// 登陆页面，账号登录监听
		case R.id.btn_login:
			// 登陆时转小写
			if ((checkLoginUsername(usernameEdit.getText().toString().trim())) && (checkLoginPassword(passwordEdit.getText().toString()
					.trim()))) {
				// Reached only when both checks pass. Because && short-circuits, the password is
				// checked, and its error shown, only after the username passes. The session is
				// cleared before the network test, so it is torn down even when offline. The
				// request then sends the trimmed field text, which the checks have already
				// lowercased.
				Selection.setSelection(usernameEdit.getEditableText(), usernameEdit.getEditableText()
						.length());
				Selection.setSelection(passwordEdit.getEditableText(), passwordEdit.getEditableText()
						.length());
				usernameEdit.setError(null);
				passwordEdit.setError(null);
				((InputMethodManager) context.getSystemService("input_method"))
						.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				clearLoginState();
				if (HttpUtil.isNetworkConnected(this)) {
					showDialog(4);
					AccountService.loginUser(this,
							usernameEdit.getText().toString().trim(), passwordEdit.getText()
									.toString().trim());
				} else {
					AppUtils.showNetworkErrorDialog(this);
				}
			}
			break;
		// 登陆页面，免费访问监听
		case R.id.btn_access:
			// Same exit as Back: broadcasts LOGIN_CANCEL and closes the page without logging in.
			Intent localIntent1 = new Intent();
			localIntent1.setAction(EventActions.LOGIN_CANCEL);
			sendBroadcast(localIntent1);
			finish();
			break;
		// 登陆页面，找回密码监听
		case R.id.tv_findpwd:
			// Opens the password-recovery page in an external viewer through ACTION_VIEW, but only
			// when a network connection is reported.
			if (HttpUtil.isNetworkConnected(this)) {
				startActivity(new Intent("android.intent.action.VIEW", Uri
						.parse("http://www.radio.example/findpwd.php")));
			} else {
				AppUtils.showNetworkErrorDialog(this);
			}
			break;
		// 注册页面，立即注册监听
		case R.id.btn_register:
			// 注册时转小写
			if ((checkRegisterUsername(usernameEdit.getText().toString().trim()))
					&& (checkRegisterPassword(passwordEdit.getText().toString().trim()))) {
				// Mirrors the login branch with the register checks, progress dialog 5 and
				// AccountService.registerUser. Here too the session is cleared before the network
				// test.
				Selection.setSelection(usernameEdit.getEditableText(), usernameEdit.getEditableText()
						.length());
				Selection.setSelection(passwordEdit.getEditableText(), passwordEdit.getEditableText()
						.length());
				usernameEdit.setError(null);
				passwordEdit.setError(null);
				((InputMethodManager) context.getSystemService("input_method"))
						.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				clearLoginState();
				if (HttpUtil.isNetworkConnected(this)) {
					showDialog(5);
					AccountService.registerUser(this, usernameEdit
							.getText().toString().trim(), passwordEdit.getText()
							.toString().trim());
				} else {
					AppUtils.showNetworkErrorDialog(this);
				}
			}
			break;
		}
	}

	/**
	 * Tears down the current session before a new login or register request, with the same steps
	 * as the settings' logout. Outside the lite version it stops the music service and the play
	 * page first, and a RemoteException there only gets logged. It then marks the user as logged
	 * out, wipes the saved session and sets the love and delete prompts to "y". It also drops the
	 * radio map entry keyed "100000000" and clears the menu's and the screen's current channel.
	 */
	private void clearLoginState() {
		if (!FeatureFlags.isLiteVersion()) {
			try {
				if (GarvolioFM.musicService != null) {
					GarvolioFM.musicService.stop();
				}
				if (GarvolioFM.playView != null) {
					GarvolioFM.playView.stopPlayback();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		AppSettings.setAutoLogin(context, false);
		AppSettings.onUserLoggedIn(context, null, null, null);
		AppSettings.setLovePrompt(context, "y");
		AppSettings.setDeletePrompt(context, "y");
		Map radioMap = LazyMapRegistry.getInstance().getMap();
		RadioInfo radio = null;
		// The registry map may be null, so the lookup is guarded; the entry is removed only when
		// it is present.
		if (radioMap != null) {
			radio = ((RadioInfo) radioMap.get("100000000"));
		}
		if (radio != null) {
			LazyMapRegistry.getInstance().getMap().remove("100000000");
		}
		if (GarvolioFM.mainMenu != null) {
			GarvolioFM.mainMenu.setChannelId(null);
		}
		GarvolioFM.currentChannel = null;
	}

	/**
	 * The dialog is reused, but its list layout is rebuilt each time. accountList is refreshed
	 * after the adapter and click listener are attached and before show, so getAccountList returns
	 * the current accounts while the dialog is open. It can be cancelled by Back or an outside
	 * touch.
	 */
	private void showAccountDialog() {
		if (accountDialog == null) {
			accountDialog = new Dialog(context);
		}
		this.accountLayout = ((LinearLayout) getLayoutInflater().inflate(
				R.layout.dialog_listview_layout, null));
		this.accountListView = ((ListView) this.accountLayout.findViewById(R.id.dialog_listview));
		this.accountListView.setAdapter(new AccountListAdapter(this, null));
		this.accountListView.setOnItemClickListener(new AccountItemClickListener(
				this));
		this.accountList = RecentAccountManager.getInstance(this.context).getAccounts();
		WindowManager.LayoutParams localLayoutParams = accountDialog.getWindow()
				.getAttributes();
		localLayoutParams.x = 0;
		localLayoutParams.y = 0;
		accountDialog.setTitle(context.getResources().getString(
				R.string.login_user_more_title));
		accountDialog.setCancelable(true);
		accountDialog.setCanceledOnTouchOutside(true);
		accountDialog.setContentView(this.accountLayout);
		accountDialog.show();
	}

	/**
	 * These static accessors take the activity explicitly and expose its private fields to classes
	 * outside this one.
	 */
	public static ArrayList getRecommendList(GarvolioFM_ReLogin login) {
		return login.recommendList;
	}

	public static Context getLoginContext(GarvolioFM_ReLogin login) {
		return login.context;
	}

	public static EditText getUsernameEdit(GarvolioFM_ReLogin login) {
		return login.usernameEdit;
	}

	public static EditText getPasswordEdit(GarvolioFM_ReLogin login) {
		return login.passwordEdit;
	}

	public static ArrayList<RecentAccountManager.Account> getAccountList(GarvolioFM_ReLogin login) {
		return login.accountList;
	}

	public static Dialog getAccountDialog(GarvolioFM_ReLogin login) {
		return login.accountDialog;
	}

	public static Dialog getRecommendDialog(GarvolioFM_ReLogin login) {
		return login.recommendDialog;
	}

	/**
	 * The only non-private way to open the recommendation dialog, which also replaces
	 * recommendList with radioList.
	 */
	public static void requestRecommendDialog(GarvolioFM_ReLogin login, ArrayList radioList) {
		login.showRecommendDialog(radioList);
	}
}
