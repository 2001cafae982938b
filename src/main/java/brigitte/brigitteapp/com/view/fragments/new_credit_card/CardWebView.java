/*
 * Middle step of adding a credit card, run through a web page. Once the view exists it enables
 * JavaScript, installs MainWebViewClient, and asks CardsAPIs for card data; onSuccessGetCard
 * serialises that data into the query of the second-step page and loads it. The client checks the
 * URL of each finished page for a callback marker. On success it takes the token from the URL and
 * replaces this fragment with CardName, passing the token along; on error it shows a dialog, and
 * on cancel it finishes the host activity.
 */
package brigitte.brigitteapp.com.view.fragments.new_credit_card;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.api.client.BrigitteApi;
import brigitte.brigitteapp.com.controller.network.CardsAPIs;
import brigitte.brigitteapp.com.event.contracts.cards_contracts.GetCreditCardContract;
import brigitte.brigitteapp.com.event.ui.ChangeFragmentListener;
import brigitte.brigitteapp.com.model.brigitte.CardData;
import brigitte.brigitteapp.com.utils.WidgetUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class CardWebView extends Fragment implements GetCreditCardContract{

    /**
     * Set only when the host context implements ChangeFragmentListener; otherwise it stays null.
     */
    private ChangeFragmentListener changeFragmentListener;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    /**
     * Written by MainWebViewClient from the success callback URL before it is handed to CardName.
     */
    private String token;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The client is set before newCreditCard is called, so the page loaded by onSuccessGetCard
        // is already watched.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new MainWebViewClient());
        CardsAPIs.newCreditCard(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ChangeFragmentListener) {
            changeFragmentListener = (ChangeFragmentListener) context;
        }
    }

    @Override
    public void onSuccessGetCard(CardData cardData) {
        Gson gson = new Gson();
        String json = gson.toJson(cardData);
        try {
            // Every "/v1/" in the base URL is removed before the step path is appended. For
            // example, a base ending in "/v1/" loses that segment, so the path follows the part
            // before it. The JSON is URL-encoded so it survives as a single query value.
            String url = BrigitteApi.getBaseUrl().replace("/v1/", "")
                    + "/lemonway/new_card_step_2?data="
                    + (URLEncoder.encode(json, "UTF-8"));
            webView.loadUrl(url);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this catch only satisfies
            // the checked exception.
            e.printStackTrace();
        }
    }

    @Override
    public void onFailureGetCard() {

    }

    @Override
    public void onError() {

    }

    private class MainWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hidden after any page finishes, whichever branch below follows.
            progressBar.setVisibility(View.GONE);
            // The success marker includes the '?', so it does not match the _error or _cancel
            // callback URLs.
            if (url.contains("money_in_web_init_callback?")) {
                // Example: for "...callback?id=abc", the split gives ["...callback?id", "abc"] and
                // the token is "abc". StringUtils.split drops empty pieces, and when the URL holds
                // more '=' signs the token is only the text between the first and second one.
                String[] split = StringUtils.split(url, "=");
                token = split[1];
                // move to the card name step
                Bundle data = new Bundle();
                // "token" is the key CardName.onCreate reads.
                data.putString("token", token);
                CardName cardName = new CardName();
                cardName.setArguments(data);
                // The card page is swapped for the name step with fade animations in
                // fragmentCreditCard, without a back stack entry.
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.fade_in,R.anim.fade_in,R.anim.fade_in,R.anim.fade_out)
                        .replace(R.id.fragmentCreditCard, cardName)
                        .commit();

            } else if (url.contains("money_in_web_init_callback_error")) {
                // The dialog cannot be cancelled, so only OK closes it, and the web page stays on
                // screen.
                WidgetUtils.showUntitledMessage(getContext(), R.string.card_error_dialog).setCancelable(false)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .show();
            } else if (url.contains("money_in_web_init_callback_cancel")) {
                // A cancelled card entry closes the whole host activity.
                Objects.requireNonNull(getActivity()).finish();
            }
        }
    }
}
