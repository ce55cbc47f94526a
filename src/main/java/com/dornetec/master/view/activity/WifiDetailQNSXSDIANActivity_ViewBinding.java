/*
 * Binds two views of WifiDetailQNSXSDIANActivity. The constructor looks up the recycler view and
 * operate button by id in source and stores them in the target's fields, failing if either is
 * missing or of another type. unbind clears both fields and the target, and a second call throws
 * IllegalStateException.
 */
package com.dornetec.master.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.dornetec.master.R;

import butterknife.internal.Utils;

public final class WifiDetailQNSXSDIANActivity_ViewBinding implements Unbinder {
  public WifiDetailQNSXSDIANActivity target;

  @UiThread
  public WifiDetailQNSXSDIANActivity_ViewBinding(WifiDetailQNSXSDIANActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mBtnOperate = Utils.findRequiredViewAsType(source, R.id.btn_operate, "field 'mBtnOperate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiDetailQNSXSDIANActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBtnOperate = null;
  }
}
