/*
 * Pairs a view with a MediaVo; media starts null.
 */
package app.player2;

import android.view.View;

import com.ralsavex.uilib.vo.MediaVo;

public class PlayerViewHolder {

    public View view;
    public MediaVo media;

    public PlayerViewHolder(View view) {
        this.view = view;
    }
}
