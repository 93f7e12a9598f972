// Stand-in for io.github.yavski.fabspeeddial.FabSpeedDial: a floating action button that, on a tap,
// inflates the menu of the layout attribute app:fabMenu, lets the listener prepare it, and shows its
// visible items as rows of a label and a mini button above it; tapping a row closes the menu and
// hands its item to the listener, tapping the button again closes the menu.
package io.github.yavski.fabspeeddial;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.SupportMenuInflater;

import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.internal.NavigationMenu;

public class FabSpeedDial extends LinearLayout {

    public interface MenuListener {

        boolean onPrepareMenu(NavigationMenu navigationMenu);

        boolean onMenuItemSelected(MenuItem menuItem);

        void onMenuClosed();
    }

    private int menuId;
    private MenuListener menuListener;
    private LinearLayout menuItemsLayout;

    public FabSpeedDial(Context context) {
        super(context);
        setup(context, null);
    }

    public FabSpeedDial(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs);
    }

    public FabSpeedDial(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context, attrs);
    }

    private void setup(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FabSpeedDial);
        // Only app:fabMenu is read; the library also takes layout attributes such as
        // app:fabGravity and the mini buttons' tints, which have no effect here.
        menuId = a.getResourceId(R.styleable.FabSpeedDial_fabMenu, 0);
        a.recycle();

        setOrientation(VERTICAL);
        setGravity(Gravity.END);

        menuItemsLayout = new LinearLayout(context);
        menuItemsLayout.setOrientation(VERTICAL);
        menuItemsLayout.setGravity(Gravity.END);
        addView(menuItemsLayout);

        FloatingActionButton fab = new FloatingActionButton(context);
        fab.setImageResource(android.R.drawable.ic_input_add);
        fab.setOnClickListener(v -> {
            if (isMenuOpen()) {
                closeMenu();
            } else {
                openMenu();
            }
        });
        addView(fab);
    }

    public void setMenuListener(MenuListener menuListener) {
        this.menuListener = menuListener;
    }

    private boolean isMenuOpen() {
        return menuItemsLayout.getChildCount() > 0;
    }

    /**
     * Rows appear and vanish at once, without the open and close animations of the library.
     */
    private void openMenu() {
        NavigationMenu navigationMenu = new NavigationMenu(getContext());
        new SupportMenuInflater(getContext()).inflate(menuId, navigationMenu);

        boolean showMenu = true;
        if (menuListener != null) {
            showMenu = menuListener.onPrepareMenu(navigationMenu);
        }
        if (!showMenu) {
            return;
        }

        for (int i = 0; i < navigationMenu.size(); i++) {
            MenuItem menuItem = navigationMenu.getItem(i);
            if (menuItem.isVisible()) {
                menuItemsLayout.addView(createMenuItemRow(menuItem));
            }
        }
    }

    private void closeMenu() {
        if (isMenuOpen()) {
            menuItemsLayout.removeAllViews();
            if (menuListener != null) {
                menuListener.onMenuClosed();
            }
        }
    }

    private View createMenuItemRow(MenuItem menuItem) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);

        TextView label = new TextView(getContext());
        label.setText(menuItem.getTitle());
        row.addView(label);

        FloatingActionButton miniFab = new FloatingActionButton(getContext());
        miniFab.setSize(FloatingActionButton.SIZE_MINI);
        miniFab.setImageDrawable(menuItem.getIcon());
        row.addView(miniFab);

        View.OnClickListener onClickListener = v -> {
            menuItemsLayout.removeAllViews();
            if (menuListener != null) {
                menuListener.onMenuItemSelected(menuItem);
            }
        };
        label.setOnClickListener(onClickListener);
        miniFab.setOnClickListener(onClickListener);
        return row;
    }
}
