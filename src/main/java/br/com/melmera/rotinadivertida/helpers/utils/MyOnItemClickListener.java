/*
 * Callback contract that reports the clicked view and its list position.
 */
package br.com.melmera.rotinadivertida.helpers.utils;

import android.view.View;

public interface MyOnItemClickListener {

    void onItemClick(View view, int position);

}
