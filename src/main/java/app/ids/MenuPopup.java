/*
 * Popup window that shows a MenuModel as a vertical list and animates its rows in and out.
 * showOnAnchor shows the window, then posts a task that fades the rows in and dims what lies
 * behind. dismiss fades the rows out and does the real dismissal 200 ms later. The adapter closes
 * the popup through dismiss, so item clicks get the same animation.
 */
package app.ids;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.labo.kaji.relativepopupwindow.RelativePopupWindow;

public class MenuPopup extends RelativePopupWindow
{
	public final RecyclerView list;

	public final MenuAdapter adapter;

	public MenuPopup(Context context, MenuModel model)
	{
		super(context);
		list = new RecyclerView(context);
		list.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
		adapter = new PopupMenuAdapter(this, model);
		list.setAdapter(adapter);
		setContentView(list);
		setFocusable(true);
		setOutsideTouchable(true);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// With the window animation off, the row fades are the only motion.
		setAnimationStyle(0);
	}

	@Override
	public void dismiss()
	{
		int count = list.getChildCount();

		// Fade the items out before the popup itself goes away
		for (int i = 0; i < count; i++)
		{
			// Delays spread over the first 100 ms by row index; with 4 rows they are 0, 25, 50 and
			// 75 ms. Each fade lasts 100 ms, so all finish by the 200 ms removal.
			list.getChildAt(i).animate().alpha(0).setDuration(100).setStartDelay(100 * i / count);
		}

		list.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// Calls the superclass dismiss directly, since this.dismiss would start the fade
				// again.
				MenuPopup.super.dismiss();
			}
		}, 200);
	}

	public void showAt(View anchor, int vertical, int horizontal)
	{
		showOnAnchor(anchor, vertical, horizontal, 0, 0);
	}

	public final void animateIn()
	{
		int count = list.getChildCount();

		for (int i = 0; i < count; i++)
		{
			View child = list.getChildAt(i);
			child.setAlpha(0);
			// Delays run in reverse, so the last row starts first; with 4 rows they are 200, 150,
			// 100 and 50 ms.
			child.animate().alpha(1).setDuration(200).setStartDelay(200 * (count - i) / count);
		}
	}

	@Override
	public void showOnAnchor(View anchor, int vertical, int horizontal, int xoff, int yoff)
	{
		try
		{
			super.showOnAnchor(anchor, vertical, horizontal, xoff, yoff);
			// Posted so it runs after the current message, once the shown window's views are
			// attached.
			list.post(new Runnable()
			{
				@Override
				public void run()
				{
					animateIn();
					dimBackground();
				}
			});
		}
		catch (Exception e)
		{
			// Any failure while showing is printed and swallowed, so the caller gets no exception.
			e.printStackTrace();
		}
	}

	public final void dimBackground()
	{
		// The root of the popup's window has its params updated to dim what lies behind it by 40%.
		View view = list.getRootView();
		WindowManager wm = (WindowManager) list.getContext().getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
		params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		params.dimAmount = 0.4f;
		wm.updateViewLayout(view, params);
	}
}
