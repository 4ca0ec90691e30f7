/*
 * Builds collapsible side menu sections and adds their views to a page. Each SideMenuSection
 * inflates its layout and wires the header click to toggle. A section keeps no expanded flag of
 * its own: isExpanded reads the content view's visibility. Expanding shows the content at once,
 * while collapsing can run a ResizeAnimation whose listener hides the content when it ends. In
 * both cases the knob rotates, to 90 degrees when expanded and 0 when collapsed.
 */
package jp.co.sydatra.base.ebook.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import jp.co.sydatra.base.ebook.R;

public class SideMenuFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {
    public static class SideMenuSection {

        public View view;
        public ViewGroup content;
        /**
         * Optional. It is notified after a state change, but not when setExpanded returns early
         * because nothing needs to change.
         */
        public SectionVisibilityListener visibilityListener;

        public interface SectionVisibilityListener {
            void onMenuVisibilityChanged(boolean isShown);
        }

        public SideMenuSection(Context context, String title) {
            view = View.inflate(context, R.layout.base_sidemenu_section, null);
            // The knob starts at 90 degrees, the same angle setExpanded uses for the expanded
            // state.
            view.findViewById(R.id.base_sidemenu_section_knob).setRotation(90);
            content = view.findViewById(R.id.base_sidemenu_section_content);
            ((TextView) view.findViewById(R.id.base_sidemenu_section_title)).setText(title);
            // Toggles the section when its header is clicked.
            view.findViewById(R.id.base_sidemenu_section_header).setOnClickListener(new SectionHeaderClickListener(this));
        }

        public SideMenuSection(Context context, int titleRes) {
            this(context, context.getResources().getString(titleRes));
        }

        /**
         * Static accessor used by SectionAnimationListener to reach the content view.
         */
        public static ViewGroup contentOf(SideMenuSection section) {
            return section.content;
        }

        public View getView() {
            return view;
        }

        public ViewGroup getContent() {
            return content;
        }

        /**
         * Each call replaces the icon and the click listener and makes the action visible.
         */
        public void setAction(int iconRes, View.OnClickListener listener) {
            ImageView action = view.findViewById(R.id.base_sidemenu_section_action);
            action.setImageResource(iconRes);
            action.setOnClickListener(listener);
            action.setVisibility(View.VISIBLE);
        }

        public void setVisible(boolean visible) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        public void setTitle(String title) {
            TextView titleView = view.findViewById(R.id.base_sidemenu_section_title);
            titleView.setText(title);
        }

        public void setExpanded(boolean isExpanded) {
            setExpanded(isExpanded, true);
        }

        public void setExpanded(boolean isExpanded, boolean animate) {
            final View knob = view.findViewById(R.id.base_sidemenu_section_knob);
            if (isExpanded) {
                final Animation running = content.getAnimation();
                // If the content is already visible with no animation running, there is nothing to
                // do. Visible content that is still collapsing is expanded again instead.
                if (content.getVisibility() == View.VISIBLE && (running == null || running.hasEnded())) {
                    return;
                }
                // A collapse in progress is stopped before the content is shown again.
                content.clearAnimation();
                final ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
                // WRAP_CONTENT restores the content's natural height, whatever height it had
                // before.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                content.setLayoutParams(layoutParams);
                content.setVisibility(View.VISIBLE);
                content.requestLayout();

                knob.animate().setDuration(300).rotation(90);
            } else {
                if (content.getVisibility() == View.GONE) {
                    return;
                }
                // animate only affects collapsing. Expansion is always immediate, apart from the
                // knob rotation.
                if (animate) {
                    // The content animates over 400 ms, while the knob turns in 300 ms.
                    final Animation a = new ResizeAnimation(content, (float) 1.0, (float) 1.0, 1.0f, (float) 0);
                    a.setDuration(400);
                    a.setAnimationListener(new SectionAnimationListener(this));
                    content.startAnimation(a);
                } else {
                    content.setVisibility(View.GONE);
                }

                knob.animate().setDuration(300).rotation(0);
            }
            if (visibilityListener != null) {
                visibilityListener.onMenuVisibilityChanged(isExpanded);
            }
        }

        public boolean isExpanded() {
            return content.getVisibility() == View.VISIBLE;
        }

        /**
         * Because isExpanded still returns true during a collapse animation, a toggle at that
         * moment starts another collapse rather than expanding.
         */
        public void toggle() {
            if (isExpanded()) {
                setExpanded(false);
            } else {
                setExpanded(true);
            }
        }
    }

    /**
     * A null section or page is ignored. Otherwise the section's view is appended at the end of
     * the page.
     */
    public void addSection(SideMenuSection section, ViewGroup page) {
        if (section == null || page == null) {
            return;
        }

        page.addView(section.getView());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onClick(View v) {

    }
}
