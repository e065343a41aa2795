package sannong;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.daldanor.zujiriji.sannong.SannongItemListActivity;

/**
 * The "三农" (farming) card on the follow tab (GuanzhuFragment): a tap opens the 三农 category
 * grid (SannongItemListActivity).
 */
public class SanNongHelper {

    private final Context context;
    private final CardView card;

    public SanNongHelper(Context context, CardView card) {
        this.context = context;
        this.card = card;
    }

    /** Makes the card open the category grid; without a card (layout lacks it) nothing happens. */
    public void init() {
        if (card == null || context == null) {
            return;
        }
        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, SannongItemListActivity.class));
            }
        });
    }
}
