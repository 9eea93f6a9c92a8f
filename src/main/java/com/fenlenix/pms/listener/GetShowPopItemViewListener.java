/*
 * Callback that hands one View to its implementer through getItemView.
 */
package com.fenlenix.pms.listener;

import android.view.View;

public interface GetShowPopItemViewListener {
  void getItemView(View view);
}
