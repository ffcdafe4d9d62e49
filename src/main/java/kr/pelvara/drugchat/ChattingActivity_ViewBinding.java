/*
 * Connects a chat activity to its layout: the constructor finds each required view under source,
 * stores it in the activity's fields, and attaches click listeners that forward to activity
 * methods. Views that carry a listener are also kept in private fields so unbind can detach those
 * listeners later. unbind clears both sets of references and may run only once per binding,
 * because it treats a null target as the sign that it already ran.
 */
package kr.pelvara.drugchat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

import kr.pelvara.drugchat.widget.AttachView;
import kr.pelvara.drugchat.widget.DrawerView;
import kr.pelvara.drugchat.widget.PreImeEditText;

public class ChattingActivity_ViewBinding<T extends ChattingActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind; a null value means the bindings were
   * already cleared.
   */
  protected T target;

  /**
   * Each private view field holds a view that received a click listener, solely so unbind can
   * remove that listener again.
   */
  private View view2131624147;

  private View view2131624148;

  private View view2131624162;

  private View view2131624164;

  private View view2131624136;

  private View view2131624165;

  private View view2131624168;

  private View view2131624167;

  private View view2131624150;

  @UiThread
  public ChattingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView raises an error naming the quoted field or method when the id is absent
    // under source, so every view bound here must exist in the layout.
    target.layoutRoot = Utils.findRequiredView(source, R.id.layoutRoot, "field 'layoutRoot'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.listViewChat, "field 'listView'", ListView.class);
    // The message box is both a field and a click target, so it is looked up once as a plain View,
    // cast to PreImeEditText for the field, and reused for the listener.
    view = Utils.findRequiredView(source, R.id.editTextMessage, "field 'editTextMessage' and method 'clickEditText'");
    target.editTextMessage = Utils.castView(view, R.id.editTextMessage, "field 'editTextMessage'", PreImeEditText.class);
    view2131624165 = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // re-enables it, so a quick double tap reaches clickEditText once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEditText();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewFileAttach, "field 'imageViewFileAttach' and method 'pickPhotoAndSend'");
    target.imageViewFileAttach = Utils.castView(view, R.id.imageViewFileAttach, "field 'imageViewFileAttach'", ImageView.class);
    view2131624164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickPhotoAndSend();
      }
    });
    target.attachView = Utils.findRequiredViewAsType(source, R.id.attachView, "field 'attachView'", AttachView.class);
    target.layoutInputBar = Utils.findRequiredViewAsType(source, R.id.layoutInputBar, "field 'layoutInputBar'", ViewGroup.class);
    target.imageViewTyping = Utils.findRequiredViewAsType(source, R.id.imageViewTyping, "field 'imageViewTyping'", ImageView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
    target.drawerView = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'drawerView'", DrawerView.class);
    // The hamburger icon and the action bar title both forward to toggleToolbar, so tapping either
    // has the same effect.
    view = Utils.findRequiredView(source, R.id.imageViewHamburger, "method 'toggleToolbar'");
    view2131624147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleToolbar();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewActionBarTitle, "method 'toggleToolbar'");
    view2131624148 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toggleToolbar();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSend, "method 'send'");
    view2131624136 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewRechatting, "method 'rechattingForce'");
    view2131624162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rechattingForce();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonReChatting, "method 'rechatting'");
    view2131624168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rechatting();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonStartBoard, "method 'startBoarding'");
    view2131624167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startBoarding();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageViewReport, "method 'reportWord'");
    view2131624150 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reportWord();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Checking target first makes a second unbind fail with a clear message instead of
    // dereferencing view fields that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields drops its references to the views once the layout is no longer
    // used.
    target.layoutRoot = null;
    target.listView = null;
    target.editTextMessage = null;
    target.imageViewFileAttach = null;
    target.attachView = null;
    target.layoutInputBar = null;
    target.imageViewTyping = null;
    target.drawerLayout = null;
    target.adView = null;
    target.drawerView = null;

    // Each anonymous listener captures target, so clearing the listener before nulling the field
    // stops the view from keeping the activity reachable.
    view2131624165.setOnClickListener(null);
    view2131624165 = null;
    view2131624164.setOnClickListener(null);
    view2131624164 = null;
    view2131624147.setOnClickListener(null);
    view2131624147 = null;
    view2131624148.setOnClickListener(null);
    view2131624148 = null;
    view2131624136.setOnClickListener(null);
    view2131624136 = null;
    view2131624162.setOnClickListener(null);
    view2131624162 = null;
    view2131624168.setOnClickListener(null);
    view2131624168 = null;
    view2131624167.setOnClickListener(null);
    view2131624167 = null;
    view2131624150.setOnClickListener(null);
    view2131624150 = null;

    // Nulled last so it marks a completed unbind; the check at the top relies on it.
    this.target = null;
  }
}
