/*
 * Builds a one-line search field with a clear button to its right, all in code, and turns the
 * search key into a command message for the handler set through setmCmdHandler. A text watcher
 * keeps the clear button shown only while the field holds text. Tapping the clear button empties
 * the field, and that empty text in turn hides the button. Until a handler is set, searching sends
 * nothing.
 */
package com.SelvoTro.basicframe.navigate;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SelvoTro.Language.Strings;
import com.valnofen.application.R;

import valsadex.BasicHandleRelated.common.utils.App;

/**
 * The search box of a navigate bar: a text field and a button that clears it. The search key
 * (IME search or enter) sends NavigateView.HANDLER_MESSAGE_NAVBAR_SEARCH with the typed words to
 * the command handler.
 */
public class SearchRelativeLayout extends RelativeLayout implements TextWatcher, TextView.OnEditorActionListener, View.OnClickListener
{
	/**
	 * Fixed view ids, so that the field's LEFT_OF rule can name the clear button inside this
	 * layout.
	 */
	private static final int ID_SEARCH_EDIT = 0x3101;
	private static final int ID_SEARCH_DEL = 0x3102;

	private EditText mSearchEt;
	private ImageView mSearchDelBtn;
	private Handler mCmdHandler;

	public SearchRelativeLayout(Context context)
	{
		super(context);

		// The field is laid out left of this button by id, so the button keeps its own width and
		// the field takes the rest of the row.
		mSearchDelBtn = new ImageView(context);
		mSearchDelBtn.setId(ID_SEARCH_DEL);
		mSearchDelBtn.setImageResource(R.drawable.phone_explore_action_share_del_dis_bt);
		mSearchDelBtn.setOnClickListener(this);
		RelativeLayout.LayoutParams delParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		delParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		delParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(mSearchDelBtn, delParams);

		mSearchEt = new EditText(context);
		mSearchEt.setId(ID_SEARCH_EDIT);
		mSearchEt.setSingleLine(true);
		mSearchEt.setBackground(null);
		mSearchEt.setInputType(InputType.TYPE_CLASS_TEXT);
		// The IME shows a search action key, and onEditorAction takes that key as the signal to
		// search.
		mSearchEt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mSearchEt.setHint(Strings.getString(R.string.Explorer_Label_Search, context));
		mSearchEt.addTextChangedListener(this);
		mSearchEt.setOnEditorActionListener(this);
		RelativeLayout.LayoutParams etParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		etParams.addRule(RelativeLayout.LEFT_OF, ID_SEARCH_DEL);
		addView(mSearchEt, etParams);
	}

	public void setmCmdHandler(Handler cmdHandler)
	{
		mCmdHandler = cmdHandler;
	}

	public void hideSearchDelBtn()
	{
		mSearchDelBtn.setVisibility(View.INVISIBLE);
	}

	public void showSearchDelBtn()
	{
		mSearchDelBtn.setVisibility(View.VISIBLE);
	}

	/** Empties the field (when the root folder opens again, or a search ends). */
	public void setSearchEtEmpty(boolean isOpenRootFolder)
	{
		mSearchEt.setText("");
		hideSearchDelBtn();
	}

	public String getSearchText()
	{
		return mSearchEt.getText().toString();
	}

	/** Sends the typed words as a search; blank words send nothing. */
	public void doSearch()
	{
		// The words are trimmed, so "  cat " is sent as "cat" and a field of only spaces sends
		// nothing; the two -1 arguments go with the message as they are.
		String keyWord = mSearchEt.getText().toString().trim();
		if (keyWord.length() != 0 && mCmdHandler != null)
		{
			App.sendCommandHandlerMessage(mCmdHandler, NavigateView.HANDLER_MESSAGE_NAVBAR_SEARCH, -1, -1, keyWord);
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// Hardware keyboards and some IMEs report enter as a key event rather than as the search
		// action. Only the key-down is taken, so one press searches once. Returning true consumes
		// the action.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN))
		{
			doSearch();
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v)
	{
		// Clears the text; afterTextChanged then sees length 0 and hides the button again.
		setSearchEtEmpty(false);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		// Runs after every edit, setText("") included, so the button's visibility always follows
		// whether the field is empty.
		if (s.length() == 0)
		{
			hideSearchDelBtn();
		}
		else
		{
			showSearchDelBtn();
		}
	}
}
