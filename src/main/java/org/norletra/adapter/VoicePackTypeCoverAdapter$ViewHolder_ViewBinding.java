/*
 * Binds the views of a VoicePackTypeCoverAdapter.ViewHolder: the constructor looks up each id in
 * source and stores it in the matching holder field, and unbind clears those fields.
 * ButterKnife.bind in the holder's constructor creates it, one instance per holder.
 */
package org.norletra.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wannengbxq.qwer.R;

public class VoicePackTypeCoverAdapter$ViewHolder_ViewBinding implements Unbinder {
  private VoicePackTypeCoverAdapter.ViewHolder target;

  @UiThread
  public VoicePackTypeCoverAdapter$ViewHolder_ViewBinding(VoicePackTypeCoverAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted string names the field in the exception thrown when the id is missing or the view
    // has another type.
    target.coverBg = Utils.findRequiredViewAsType(source, R.id.cover_bg, "field 'coverBg'", ImageView.class);
    target.lockPic = Utils.findRequiredViewAsType(source, R.id.lock_pic, "field 'lockPic'", ImageView.class);
    target.voiceTitle = Utils.findRequiredViewAsType(source, R.id.voice_title, "field 'voiceTitle'", TextView.class);
    target.countTxt = Utils.findRequiredViewAsType(source, R.id.count_txt, "field 'countTxt'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.item_root, "field 'rootLayout'", RelativeLayout.class);
    target.vipPic = Utils.findRequiredViewAsType(source, R.id.vip_pic, "field 'vipPic'", ImageView.class);
    target.voiceVipPic = Utils.findRequiredViewAsType(source, R.id.voice_vip_pic, "field 'voiceVipPic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoicePackTypeCoverAdapter.ViewHolder target = this.target;
    // A second unbind is rejected: target is set to null right after this check, so any later call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverBg = null;
    target.lockPic = null;
    target.voiceTitle = null;
    target.countTxt = null;
    target.rootLayout = null;
    target.vipPic = null;
    target.voiceVipPic = null;
  }
}
