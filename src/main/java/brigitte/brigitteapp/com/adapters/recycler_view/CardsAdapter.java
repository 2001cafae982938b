/*
 * Shows one RecyclerView row per credit card, filled with the card's name. Each holder gets its
 * views through ButterKnife and a click handler on the remove button. The handler looks up the
 * card at the row's current position and passes it to mContext, cast to CreditCardsAPI.
 */
package brigitte.brigitteapp.com.adapters.recycler_view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.event.ui.CreditCardsAPI;
import brigitte.brigitteapp.com.model.brigitte.CreditCard;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

/**
 * Lists the user's credit cards by name. The remove button hands the card to the hosting context,
 * which asks for confirmation and deletes it.
 */
public class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.ViewHolder> {

    /**
     * The list is kept by reference: rows read it at bind time and at click time, so its owner
     * must notify the adapter after changing it.
     */
    private List<CreditCard> cards;
    private Context mContext;

    public CardsAdapter(List<CreditCard> cards, Context context) {
        this.cards = cards;
        this.mContext = context;
    }

    @Override
    public CardsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_credit_card, parent, false));
    }

    @Override
    public void onBindViewHolder(CardsAdapter.ViewHolder holder, int position) {
        holder.tvCardName.setText(cards.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cardNameTextView)
        TextView tvCardName;
        @BindView(R.id.removeCardButton)
        Button btnRemoveCard;

        private CreditCardsAPI creditCardsAPIListener;

        public ViewHolder(View view) {
            super(view);
            // The bind must come before setOnClickListener, because it is what fills
            // btnRemoveCard.
            ButterKnife.bind(this, view);
            // The context must implement CreditCardsAPI, as MainActivity does.
            this.creditCardsAPIListener = (CreditCardsAPI) mContext;

            btnRemoveCard.setOnClickListener(view1 -> {
                // The position is read at click time rather than captured at bind time, so a
                // recycled holder passes on the card it currently shows.
                CreditCard card = cards.get(getAdapterPosition());
                creditCardsAPIListener.onCreditCardSelected(card);
            });
        }
    }
}
