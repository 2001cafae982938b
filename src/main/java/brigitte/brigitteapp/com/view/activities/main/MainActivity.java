/*
 * Runs the app's main screen: a navigation drawer whose menu depends on the current user's role, a
 * toolbar, a fragment container and a floating cart button. Each resume rebuilds the content from
 * the fragment name held in AppController and refills the drawer header. Drawer selections write
 * that name, and for orders the last demand, so AppController is the state that choices and later
 * resumes share. A drawer tap closes the drawer first and swaps the fragment afterwards. For
 * deleting a favourite pharmacy or a saved card, a selection asks for confirmation, shows a
 * progress dialog and calls the network layer, and the result callbacks dismiss the dialog and
 * either reload the list or show a message.
 */
package brigitte.brigitteapp.com.view.activities.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.api.response.pharmacies.FavouritePharmaciesResponse;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.controller.network.CardsAPIs;
import brigitte.brigitteapp.com.controller.network.PharmaciesAPIs;
import brigitte.brigitteapp.com.controller.network.UserAPIs;
import brigitte.brigitteapp.com.custom.extlibs.GlideApp;
import brigitte.brigitteapp.com.custom.widgets.BrigitteProgressDialog;
import brigitte.brigitteapp.com.event.contracts.cards_contracts.DestroyCreditCardContract;
import brigitte.brigitteapp.com.event.contracts.phamacies_contracts.DestroyFavoritePharmacyContract;
import brigitte.brigitteapp.com.event.contracts.user_contracts.MeContract;
import brigitte.brigitteapp.com.event.ui.CreditCardsAPI;
import brigitte.brigitteapp.com.event.ui.PharmaciesAPI;
import brigitte.brigitteapp.com.model.brigitte.CreditCard;
import brigitte.brigitteapp.com.model.brigitte.Pharmacy;
import brigitte.brigitteapp.com.model.brigitte.User;
import brigitte.brigitteapp.com.utils.Utils;
import brigitte.brigitteapp.com.utils.WidgetUtils;
import brigitte.brigitteapp.com.view.activities.cart.Cart;
import brigitte.brigitteapp.com.view.activities.login_flow.StartActivity;
import brigitte.brigitteapp.com.view.activities.order.OrderDetailNotification;
import brigitte.brigitteapp.com.view.fragments.main.MainView;
import brigitte.brigitteapp.com.view.fragments.my_cards.MyCards;
import brigitte.brigitteapp.com.view.fragments.my_orders.Orders;
import brigitte.brigitteapp.com.view.fragments.my_pharmacies.MyPharmacies;
import brigitte.brigitteapp.com.view.fragments.pharmacist.MyPharmacy;
import brigitte.brigitteapp.com.view.fragments.settings.SettingsView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The four interfaces let selection events and delete results be delivered here; each selection
 * opens a confirmation dialog and each result closes the progress dialog.
 */
public class MainActivity extends AppCompatActivity implements
        PharmaciesAPI, CreditCardsAPI, DestroyFavoritePharmacyContract, DestroyCreditCardContract {

    /**
     * These view fields are null until ButterKnife.bind runs in initView, so no method may touch
     * them before setContentView and bind.
     */
    @BindView(R.id.drawer_layout) DrawerLayout mDrawerLayout;
    @BindView(R.id.mainNavigation) NavigationView mNavigationView;
    @BindView(R.id.toolbarMain) Toolbar mToolbar;

    /**
     * Badge with the number of medicines in the cart; checkCartContent hides it when the count is
     * zero.
     */
    @BindView(R.id.cartItemsLayout) RelativeLayout cartItemsLayout;
    @BindView(R.id.medicineCountTextView) AppCompatTextView medicineCountTextView;

    /**
     * The whole cart button; only the home content shows it, every other fragment hides it.
     */
    @BindView(R.id.fragmentCartLayout) ConstraintLayout fragmentCartLayout;

    /**
     * Created in initView and shown while a delete request is in flight; every delete callback
     * dismisses it.
     */
    private BrigitteProgressDialog mProgress;

    /**
     * Set by the first back press and cleared again 3000 ms later; a back press while it is true
     * closes the activity.
     */
    private boolean exit = false;


    /**
     * Opens the cart screen sliding up from the bottom while this screen stays still behind it.
     */
    @OnClick(R.id.fragmentCartLayout)
    void openCart() {
        Intent cart = new Intent(this, Cart.class);
        startActivity(cart);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.stay_still);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs on every creation, so reaching this screen records the terms as accepted.
        AppController.getPreferences().edit().putBoolean("termsAccepted", true).apply();

        // Registers the stored push token unless the isSubscribed preference is already true; a
        // missing token is sent as an empty string.
        if(!AppController.getPreferences().getBoolean("isSubscribed", false)) UserAPIs.subscribePushNotification(AppController.getPreferences().getString("FIREBASE_TOKEN", ""));

        // Order matters: initView binds the views that the drawer setup and the click listener
        // use.
        initView();
        initNavigationView();
        setNavigationViewClickListener();

        // Called only from onCreate, so a notification intent opens its order detail once per
        // creation, not on every resume.
        handleNotificationFlow();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilding on each resume lets another screen change the saved fragment name and have it
        // shown on return; the fragment is replaced even if it is already on screen.
        checkFragmentToLoad();
        initNavigationViewHeaderFields();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void initView() {
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Built with this activity as context once the views exist; only the delete flows show it.
        mProgress = new BrigitteProgressDialog(this, R.style.BrigitteProgressDialog);
    }

    private void initNavigationView() {
        setSupportActionBar(mToolbar);
        // The toggle ties the toolbar's menu icon to the drawer, and syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // A null tint list keeps the menu icons in their own colours instead of tinting them all
        // alike.
        mNavigationView.setItemIconTintList(null);

        // The role string "pharmacist" picks the pharmacist menu and any other role gets the user
        // menu; the menu is inflated only here, so it follows the role at creation time.
        if(AppController.getCurrentUser().getRole().equals("pharmacist"))
            mNavigationView.inflateMenu(R.menu.pharmacist_menu_view);
        else
            mNavigationView.inflateMenu(R.menu.user_menu_view);
    }

    /**
     * Fills the drawer header from the current user. With no user cached it fetches one, stores it
     * and calls itself again, which then takes the filled branch; on error or failure the header
     * is left as it is.
     */
    private void initNavigationViewHeaderFields() {
        ViewGroup headerView = (ViewGroup) mNavigationView.getHeaderView(0);
        AppCompatTextView firstnameTextView = headerView.findViewById(R.id.firstnameTextView);
        AppCompatTextView fullnameTextView = headerView.findViewById(R.id.fullnameTextView);
        AppCompatTextView emailTextView = headerView.findViewById(R.id.emailTextView);
        CircleImageView profilePicture = headerView.findViewById(R.id.profilePicture);

        if (AppController.getCurrentUser() != null) {
            fullnameTextView.setText(AppController.getCurrentUser().getFullname());
            emailTextView.setText(AppController.getCurrentUser().getEmail());
            // With a picture URL, Glide loads it into the round image and the initial is hidden;
            // with an empty URL a white image is shown with the first letter of the first name
            // over it, so "Anna" shows "A".
            if (!AppController.getCurrentUser().getPicture_url().equals("")) {
                GlideApp.with(this)
                        .load(AppController.getCurrentUser().getPicture_url())
                        .into(profilePicture);

                firstnameTextView.setVisibility(View.INVISIBLE);
            } else {
                profilePicture.setImageResource(R.drawable.white_fill);
                if (AppController.getCurrentUser().getFirstname() != null)
                    firstnameTextView.setText(AppController.getCurrentUser().getFirstname().substring(0, 1));
            }
        } else {
            UserAPIs.getMe(new MeContract() {
                @Override
                public void onSuccessGetMe(User user) {
                    AppController.setCurrentUser(user);
                    initNavigationViewHeaderFields();
                }

                @Override
                public void onError() {

                }

                @Override
                public void onFailureGetMe(String message) {

                }
            });
        }
    }

    /**
     * Maps the fragment name saved in AppController to a fragment, a toolbar title and cart button
     * visibility; the names match those stored by changeFragment. Any name not listed, such as
     * "Main", falls to the default home content.
     */
    private void checkFragmentToLoad() {
        switch (AppController.getFragmentToLoad()) {
            case "Orders": {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragmentsContainer, new Orders())
                        .commit();
                // Both roles share the orders fragment; a last demand of "pharmacist" gives the
                // received-orders title and any other value gives the my-orders title.
                if(AppController.getLastDemand().equals("pharmacist"))
                    mToolbar.setTitle(R.string.received_orders);
                else
                    mToolbar.setTitle(R.string.my_orders);
                fragmentCartLayout.setVisibility(View.INVISIBLE);
                break;
            }
            case "Pharmacies": {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragmentsContainer, new MyPharmacies())
                        .commit();
                mToolbar.setTitle(R.string.my_pharmacies);
                fragmentCartLayout.setVisibility(View.INVISIBLE);
                break;
            }
            case "Cards": {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragmentsContainer, new MyCards())
                        .commit();
                mToolbar.setTitle(R.string.my_cards);
                fragmentCartLayout.setVisibility(View.INVISIBLE);
                break;
            }
            case "Settings":
                // If the transaction throws IllegalStateException, the case ends without changing
                // the title or the cart button.
                try {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragmentsContainer, new SettingsView())
                            .commit();
                    mToolbar.setTitle(R.string.settings);
                    fragmentCartLayout.setVisibility(View.INVISIBLE);
                    break;
                } catch (IllegalStateException e) {
                    break;
                }
            case "MyPharmacy": {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragmentsContainer, new MyPharmacy())
                        .commit();
                mToolbar.setTitle(R.string.my_pharmacy);
                fragmentCartLayout.setVisibility(View.INVISIBLE);
                break;
            }
            // Home is the only content that shows the cart button; checkCartContent also decides
            // whether the count badge appears.
            default: {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragmentsContainer, new MainView())
                        .commit();
                mToolbar.setTitle(R.string.app_name);
                checkCartContent();
                break;
            }
        }
    }

    private void setNavigationViewClickListener() {
        mNavigationView.setNavigationItemSelectedListener(item -> {

            mDrawerLayout.closeDrawer(Gravity.START);

            // Let the drawer close before swapping the fragment
            final Handler handler = new Handler();
            // A Handler built here uses the main thread's looper, so changeFragment still runs on
            // the UI thread.
            handler.postDelayed(() -> changeFragment(item), 250);

            // Returning false leaves the tapped item unchecked, so no drawer entry stays
            // highlighted.
            return false;
        });
    }

    private void handleNotificationFlow() {
        // Only intents whose extras contain notification_type open the order detail; order_id and
        // notification_type are passed on as orderId and notificationType and must be strings.
        if(getIntent().getExtras() != null && getIntent().getExtras().keySet().contains("notification_type")) {
            Bundle bundle = getIntent().getExtras();
            Intent orderDetail = new Intent(this, OrderDetailNotification.class);
            orderDetail.putExtra("orderId", (String)bundle.get("order_id"));
            orderDetail.putExtra("notificationType", (String)bundle.get("notification_type"));
            startActivity(orderDetail);
            overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.stay_still);
        }
    }

    /**
     * Always shows the cart button and shows the badge only for a positive count: a count of 3
     * shows "3", a count of 0 hides the badge but keeps the button.
     */
    private void checkCartContent() {
        int medicamentsCount = Utils.getCartMedicinesCount();
        if (medicamentsCount > 0) {
            medicineCountTextView.setText(String.valueOf(medicamentsCount));
            cartItemsLayout.setVisibility(View.VISIBLE);
            fragmentCartLayout.setVisibility(View.VISIBLE);
        } else {
            fragmentCartLayout.setVisibility(View.VISIBLE);
            cartItemsLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Applies a drawer choice: replaces the content, sets the title and cart visibility, and saves
     * the fragment name so the next resume restores the same content through checkFragmentToLoad.
     * An id with no case does nothing.
     */
    private void changeFragment(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_home:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragmentsContainer, new MainView())
                        .commit();
                mToolbar.setTitle(R.string.app_name);
                // "Main" has no case in checkFragmentToLoad, so the next resume takes its default
                // branch, which shows this same home content.
                AppController.setFragmentToLoad("Main");
                checkCartContent();
                break;

            case R.id.nav_orders:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragmentsContainer, new Orders())
                        .commit();
                mToolbar.setTitle(R.string.my_orders);
                // Both orders entries load the same fragment; the last demand saved here is what
                // checkFragmentToLoad reads to pick the title again.
                AppController.setLastDemand("user");
                AppController.setFragmentToLoad("Orders");
                fragmentCartLayout.setVisibility(View.INVISIBLE);
                break;

            case R.id.nav_pharmacies:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragmentsContainer, new MyPharmacies())
                        .commit();
                mToolbar.setTitle(R.string.my_pharmacies);
                AppController.setFragmentToLoad("Pharmacies");
                fragmentCartLayout.setVisibility(View.INVISIBLE);
                break;

            case R.id.nav_cards:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragmentsContainer, new MyCards())
                        .commit();
                mToolbar.setTitle(R.string.my_cards);
                AppController.setFragmentToLoad("Cards");
                fragmentCartLayout.setVisibility(View.INVISIBLE);
                break;

            case R.id.nav_pharmacist_orders:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragmentsContainer, new Orders())
                        .commit();
                mToolbar.setTitle(R.string.received_orders);
                AppController.setLastDemand("pharmacist");
                AppController.setFragmentToLoad("Orders");
                fragmentCartLayout.setVisibility(View.INVISIBLE);
                break;

            case R.id.nav_pharmacist_pharmacies:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragmentsContainer, new MyPharmacy())
                        .commit();
                mToolbar.setTitle(R.string.my_pharmacy);
                AppController.setFragmentToLoad("MyPharmacy");
                fragmentCartLayout.setVisibility(View.INVISIBLE);
                break;

            case R.id.nav_settings:
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragmentsContainer, new SettingsView())
                        .commit();
                mToolbar.setTitle(R.string.settings);
                AppController.setFragmentToLoad("Settings");
                fragmentCartLayout.setVisibility(View.INVISIBLE);
                break;

            case R.id.logout:
                doLogout();
                break;

        }
    }

    /**
     * Signs out of Google and Facebook, unsubscribes the push token and clears stored user data
     * before opening the start screen. finish removes this activity, so Back cannot return to the
     * main screen after logout.
     */
    private void doLogout() {
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(this, GoogleSignInOptions.DEFAULT_SIGN_IN);
        mGoogleSignInClient.signOut();

        // Reads the token before deleteAllUserInformations runs below.
        UserAPIs.unsubscribePushNotification(AppController.getPreferences().getString("FIREBASE_TOKEN", ""));

        AppController.deleteAllUserInformations();
        AppController.initMainFragment();

        LoginManager.getInstance().logOut();

        startActivity(new Intent(MainActivity.this, StartActivity.class));
        finish();
    }

    /**
     * Only the positive button dismisses the dialog, shows the progress dialog and sends the
     * delete with the id Utils.getFavouritePharmacyId derives from the pharmacy; the result
     * arrives in onSuccessDestroyFavoritePharmacies, onFailureDestroyFavoritePharmacies or
     * onError.
     */
    private void destroyPharmacy(Pharmacy pharmacy) {
        WidgetUtils.showRemoveItemMessage(this, R.string.remove_pharmacy_title, R.string.remove_pharmacy_content)
                .setPositiveButton(getString(R.string.remove), (dialog, which) -> {
                    dialog.dismiss();
                    mProgress.show();
                    PharmaciesAPIs.destroyFavoritePharmacy(MainActivity.this, Utils.getFavouritePharmacyId(pharmacy));
                }).show();
    }

    /**
     * Same confirm-then-delete flow as destroyPharmacy, keyed by the card's id; the result arrives
     * in onSuccessDestroyCreditCard, onFailureDestroyCreditCard or onError.
     */
    private void destroyCreditCard(CreditCard card) {
        WidgetUtils.showRemoveItemMessage(this, R.string.remove_credit_card_title, R.string.remove_credit_card_content)
                .setPositiveButton(getString(R.string.remove), (dialog, which) -> {
                    dialog.dismiss();
                    mProgress.show();
                    CardsAPIs.destroyCreditCard(MainActivity.this, card.getId());
                }).show();
    }

    /**
     * Back first closes an open drawer; otherwise the first press shows a hint and sets exit, and
     * a second press within 3000 ms finishes the activity. Presses at 0 ms and 2000 ms close the
     * screen; presses at 0 ms and 3500 ms just show the hint again.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START))
            mDrawerLayout.closeDrawer(Gravity.START);
        else {
            if (exit) {
                finish();
            } else {
                Toast.makeText(this, R.string.close_app_message, Toast.LENGTH_SHORT).show();
                exit = true;
                new Handler().postDelayed(() -> exit = false, 3000);
            }
        }
    }

    /**
     * Selecting a pharmacy here always leads to the removal dialog.
     */
    @Override
    public void onPharmacySelected(Pharmacy pharmacy) {
        destroyPharmacy(pharmacy);
    }

    @Override
    public void onCreditCardSelected(CreditCard card) {
        destroyCreditCard(card);
    }

    @Override
    public void onSuccessDestroyFavoritePharmacies(FavouritePharmaciesResponse favoritePharmaciesResponse) {
        mProgress.dismiss();
        // A new pharmacies fragment replaces the content, so the list is built again after the
        // deletion.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentsContainer, new MyPharmacies())
                .commit();
    }

    @Override
    public void onFailureDestroyFavoritePharmacies(String message) {
        mProgress.dismiss();
        WidgetUtils.showUntitledMessage(this, message)
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    dialog.dismiss();
                }).show();
    }

    /**
     * This single onError serves every implemented interface that declares it, so a network error
     * from either delete request shows the same message here.
     */
    @Override
    public void onError() {
        mProgress.dismiss();
        WidgetUtils.showNetworkErrorMessage(this)
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    dialog.dismiss();
                }).show();
    }

    @Override
    public void onSuccessDestroyCreditCard() {
        mProgress.dismiss();
        // A new cards fragment replaces the content, so the list is built again after the
        // deletion.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentsContainer, new MyCards())
                .commit();
    }

    @Override
    public void onFailureDestroyCreditCard(String message) {
        mProgress.dismiss();
        // Shows the message passed by the failed request, with an OK button that only closes the
        // dialog.
        WidgetUtils.showUntitledMessage(this, message)
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    dialog.dismiss();
                }).show();
    }




}
