/*
 * Drives the checkout screen: it loads the customer's shipping addresses, favourite pharmacies and
 * credit cards into three tabbed pagers, lets the customer remove entries, and submits an order
 * built from the three selected tabs. The first load is a chain started in onCreate. Each success
 * callback stores its list, sets its pager adapter and starts the next request, in the order
 * addresses, pharmacies, cards, then the current user, and only the user step binds the tabs and
 * hides the progress dialog. A failure or network error at any step stops the chain, hides the
 * dialog and shows a message. The three lists and the one progress dialog are shared by that
 * chain, by the single-list reloads after removals or after returning from a management screen,
 * and by submitOrder, which reads the selected tab positions as indexes into the lists.
 */
package brigitte.brigitteapp.com.view.activities.checkout;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import brigitte.brigitteapp.com.R;
import brigitte.brigitteapp.com.adapters.pager.checkout.PaymentDetailsPagerStateAdapter;
import brigitte.brigitteapp.com.adapters.pager.checkout.PharmacySelectionPagerStateAdapter;
import brigitte.brigitteapp.com.adapters.pager.checkout.ShipDetailsPagerStateAdapter;
import brigitte.brigitteapp.com.api.response.pharmacies.FavouritePharmaciesResponse;
import brigitte.brigitteapp.com.api.response.shipping_addresses.ShippingAddressesResponse;
import brigitte.brigitteapp.com.controller.AppController;
import brigitte.brigitteapp.com.controller.network.CardsAPIs;
import brigitte.brigitteapp.com.controller.network.OrdersAPIs;
import brigitte.brigitteapp.com.controller.network.PharmaciesAPIs;
import brigitte.brigitteapp.com.controller.network.ShippingAddressesAPIs;
import brigitte.brigitteapp.com.controller.network.UserAPIs;
import brigitte.brigitteapp.com.custom.widgets.BrigitteProgressDialog;
import brigitte.brigitteapp.com.custom.widgets.dialogs.AccountUnconfirmedDialog;
import brigitte.brigitteapp.com.custom.widgets.dialogs.ConfirmedOrderDialog;
import brigitte.brigitteapp.com.event.contracts.cards_contracts.DestroyCreditCardContract;
import brigitte.brigitteapp.com.event.contracts.cards_contracts.GetCreditCardsContract;
import brigitte.brigitteapp.com.event.contracts.orders_contracts.OrderSubmittedContract;
import brigitte.brigitteapp.com.event.contracts.phamacies_contracts.DestroyFavoritePharmacyContract;
import brigitte.brigitteapp.com.event.contracts.phamacies_contracts.GetFavoritePharmaciesContract;
import brigitte.brigitteapp.com.event.contracts.shipping_addresses_contracts.DestroyShippingAddressContract;
import brigitte.brigitteapp.com.event.contracts.shipping_addresses_contracts.GetShippingAddressesContract;
import brigitte.brigitteapp.com.event.contracts.user_contracts.MeContract;
import brigitte.brigitteapp.com.event.ui.DestroyCheckoutItemListener;
import brigitte.brigitteapp.com.model.brigitte.CreditCard;
import brigitte.brigitteapp.com.model.brigitte.FavouritePharmacy;
import brigitte.brigitteapp.com.model.brigitte.ShippingAddress;
import brigitte.brigitteapp.com.model.brigitte.User;
import brigitte.brigitteapp.com.utils.Utils;
import brigitte.brigitteapp.com.utils.WidgetUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

/**
 * Checkout activity class, UI logic manager and listener.
 */
public class Checkout extends AppCompatActivity implements GetShippingAddressesContract, GetFavoritePharmaciesContract,
        GetCreditCardsContract, MeContract, DestroyCheckoutItemListener {
    // Immutable fields
    public static final int REQUEST_ADDRESS_MANAGEMENT = 1, REQUEST_PHARMACY_MANAGEMENT = 2,
            REQUEST_CARD_MANAGEMENT = 3;
    // UI components
    @BindView(R.id.shipDetailsTabLayout)
    TabLayout shipDetailsTab;
    /**
     * Each tab layout is paired with the view pager of the same section; initTabLayouts builds its
     * tabs from that pager's adapter.
     */
    @BindView(R.id.pharmacySelectionTabLayout)
    TabLayout pharmacySelectionTab;
    @BindView(R.id.paymentDetailTabLayout)
    TabLayout paymentDetailTab;
    /**
     * Each pager shows one page per list item, so page i and tab i stand for element i of the
     * matching list below.
     */
    @BindView(R.id.shipDetailsView)
    ViewPager shipDetails;
    @BindView(R.id.pharmacySelectionView)
    ViewPager pharmacySelection;
    @BindView(R.id.paymentDetailView)
    ViewPager paymentDetail;
    // Composite fields
    List<ShippingAddress> shippingAddresses;
    /**
     * Null until their load step succeeds; submitOrder refuses to send an order while any of the
     * three lists is null or empty.
     */
    List<FavouritePharmacy> favouritePharmacies;
    List<CreditCard> creditCards;
    /**
     * A single dialog instance is shared by every request in this activity, so each success or
     * failure path must dismiss it or it stays on screen.
     */
    BrigitteProgressDialog brigitteProgressDialog;

    /**
     * Common method, pops up when creating the activity.
     *
     * @param savedInstanceState activity bundle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        // Views must be bound before any callback touches the pagers or tab layouts, so binding
        // comes before the first API call.
        ButterKnife.bind(this);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_white);
        // The home arrow is routed through onOptionsItemSelected to onBackPressed, so it clears
        // the same AppController flags as the hardware back key.
        getSupportActionBar().setDisplayHomeAsUpEnabled(Boolean.TRUE);
        // Instantiates progress dialog.
        brigitteProgressDialog = new BrigitteProgressDialog(this, R.style.BrigitteProgressDialog);
        // Makes progress dialog visible.
        brigitteProgressDialog.show();
        // Calls API.
        ShippingAddressesAPIs.getShippingAddresses(this);
    }

    /**
     * Overriding method, called when a launched activity returns a result.
     *
     * @param requestCode activity request code.
     * @param resultCode  activity result code obtained from return intent.
     * @param intent      result data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Re-entry point after a management screen started from checkout returns; only the list
        // that screen manages is reloaded, not the whole chain.
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or failed result skips every reload, but the tab layouts below are still
        // rebound.
        if(resultCode == RESULT_OK) {
            // Customer replies in order to update checkout's item list.
            brigitteProgressDialog.show();
            // The request code picks the list to reload, using the constants declared at the top
            // of the class.
            switch(requestCode) {
                case REQUEST_ADDRESS_MANAGEMENT:
                    // An anonymous contract is used instead of this, because the activity's own
                    // success handler would go on to load pharmacies, cards and the user as in the
                    // first load.
                    ShippingAddressesAPIs.getShippingAddresses(new GetShippingAddressesContract() {
                        @Override
                        public void onSuccessGetShippingAddresses(ShippingAddressesResponse shippingAddressesResponse) {
                            // The dialog shown just before the switch is dismissed here, since
                            // this reload ends with one request.
                            brigitteProgressDialog.dismiss();
                            // Retrieves shipping addresses objects and set window contents.
                            shippingAddresses = shippingAddressesResponse.getShipping_addresses();
                            shipDetails.setAdapter(new ShipDetailsPagerStateAdapter(getSupportFragmentManager(),
                                    shippingAddresses));
                        }

                        @Override
                        public void onFailureGetShippingAddresses(String errorMessage) {
                            brigitteProgressDialog.dismiss();
                            WidgetUtils.showUntitledMessage(Checkout.this, errorMessage)
                                    .setPositiveButton(getString(R.string.ok), (dialog, id) -> {
                                        dialog.dismiss();
                                    })
                                    .show();
                        }

                        @Override
                        public void onError() {
                            brigitteProgressDialog.dismiss();
                            WidgetUtils.showNetworkErrorMessage(Checkout.this)
                                    .setPositiveButton(getString(R.string.ok), (dialog, id) -> {
                                        dialog.dismiss();
                                    })
                                    .show();
                        }
                    });
                    break;
                // Same single reload pattern as for addresses, applied to the favourite pharmacy
                // list and its pager.
                case REQUEST_PHARMACY_MANAGEMENT:
                    PharmaciesAPIs.getFavoritePharmacies(new GetFavoritePharmaciesContract() {
                        @Override
                        public void onSuccessGetFavoritePharmacies(List<FavouritePharmacy> favouritePharmacyList) {
                            brigitteProgressDialog.dismiss();
                            // Retrieves favorite pharmacy objects and set window contents.
                            favouritePharmacies = favouritePharmacyList;
                            pharmacySelection.setAdapter(new PharmacySelectionPagerStateAdapter(getSupportFragmentManager(),
                                    favouritePharmacies));
                        }

                        @Override
                        public void onFailureGetFavoritePharmacies(String errorMessage) {
                            brigitteProgressDialog.dismiss();
                            WidgetUtils.showUntitledMessage(Checkout.this, errorMessage)
                                    .setPositiveButton(getString(R.string.ok), (dialog, id) -> dialog.dismiss()).show();
                        }

                        @Override
                        public void onError() {
                            brigitteProgressDialog.dismiss();
                            WidgetUtils.showNetworkErrorMessage(Checkout.this)
                                    .setPositiveButton(getString(R.string.ok), (dialog, id) -> {
                                        dialog.dismiss();
                                    })
                                    .show();
                        }
                    });
                    break;
                // Same single reload pattern, applied to the credit card list and its pager.
                case REQUEST_CARD_MANAGEMENT:
                    CardsAPIs.getCreditCards(new GetCreditCardsContract() {

                        @Override
                        public void onSuccessGetCreditCards(List<CreditCard> creditCardList) {
                            brigitteProgressDialog.dismiss();
                            // Retrieves credit card objects and set window contents.
                            creditCards = creditCardList;
                            paymentDetail.setAdapter(new PaymentDetailsPagerStateAdapter(getSupportFragmentManager(),
                                    creditCards));
                        }

                        @Override
                        public void onFailureGetCreditCards(String errorMessage) {
                            brigitteProgressDialog.dismiss();
                            WidgetUtils.showUntitledMessage(Checkout.this, errorMessage)
                                    .setPositiveButton(getString(R.string.ok), (dialog, id) -> dialog.dismiss()).show();
                        }

                        @Override
                        public void onError() {
                            brigitteProgressDialog.dismiss();
                            WidgetUtils.showNetworkErrorMessage(Checkout.this)
                                    .setPositiveButton(getString(R.string.ok), (dialog, id) -> {
                                        dialog.dismiss();
                                    })
                                    .show();
                        }
                    });
                    break;
            }
        }
        // Configures tab layouts.
        initTabLayouts();
    }

    /**
     * Overriding method triggered when pressing back.
     */
    @Override
    public void onBackPressed() {
        // The default back handling runs first; the two flags are then set to FALSE on
        // AppController, which is state shared beyond this activity.
        super.onBackPressed();
        AppController.setIsPharmacyRequestFromCheckout(Boolean.FALSE);
        AppController.setIsCardRequestFromCheckout(Boolean.FALSE);
    }

    /**
     * Overriding method triggered when pressing on toolbar items.
     *
     * @param item clicked menu item.
     * @return whether the selection was handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home arrow is handled here; every item, handled or not, still goes on to the
        // superclass and its result is returned.
        if(item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Method used to bind the tab layouts to their view pagers.
     */
    final void initTabLayouts() {
        // setupWithViewPager rebuilds each tab strip from its pager's current adapter, so it is
        // run after adapters are set. Until it runs a tab layout has no selected tab, which
        // submitOrder relies on.
        shipDetailsTab.setupWithViewPager(shipDetails);
        pharmacySelectionTab.setupWithViewPager(pharmacySelection);
        paymentDetailTab.setupWithViewPager(paymentDetail);
    }

    /**
     * API handler - success.
     *
     * @param shippingAddressesResponse retrieved data.
     */
    @Override
    public void onSuccessGetShippingAddresses(ShippingAddressesResponse shippingAddressesResponse) {
        // Step one of the first-load chain; the progress dialog stays visible because the chain
        // continues with the pharmacy request below.
        shippingAddresses = shippingAddressesResponse.getShipping_addresses();
        // Retrieves shipping addresses objects and set window contents.
        shipDetails.setAdapter(new ShipDetailsPagerStateAdapter(getSupportFragmentManager(),
                shippingAddresses));
        // Calls another API.
        PharmaciesAPIs.getFavoritePharmacies(this);
    }

    /**
     * API handler - failure.
     *
     * @param errorMessage error message.
     */
    @Override
    public void onFailureGetShippingAddresses(String errorMessage) {
        // Ends the chain at the first step: pharmacies, cards and the user are not requested and
        // the tabs stay unbound.
        brigitteProgressDialog.dismiss();
        WidgetUtils.showUntitledMessage(this, errorMessage)
                .setPositiveButton(getString(R.string.ok), (dialog, id) -> dialog.dismiss()).show();
    }

    /**
     * API handler - success.
     *
     * @param favouritePharmacyList retrieved data.
     */
    @Override
    public void onSuccessGetFavoritePharmacies(List<FavouritePharmacy> favouritePharmacyList) {
        // Step two of the chain; on success it moves on to the credit card request, again with the
        // dialog still shown.
        favouritePharmacies = favouritePharmacyList;
        // Retrieves favorite pharmacy objects and set window contents.
        pharmacySelection.setAdapter(new PharmacySelectionPagerStateAdapter(getSupportFragmentManager(),
                favouritePharmacies));
        // Calls another API.
        CardsAPIs.getCreditCards(this);
    }

    /**
     * API handler - failure.
     *
     * @param errorMessage error message.
     */
    @Override
    public void onFailureGetFavoritePharmacies(String errorMessage) {
        // Ends the chain at the second step; the address pager keeps its adapter but no tabs have
        // been bound yet.
        brigitteProgressDialog.dismiss();
        WidgetUtils.showUntitledMessage(this, errorMessage)
                .setPositiveButton(getString(R.string.ok), (dialog, id) -> dialog.dismiss()).show();
    }

    /**
     * API handler - success.
     *
     * @param creditCardList retrieved data.
     */
    @Override
    public void onSuccessGetCreditCards(List<CreditCard> creditCardList) {
        // Step three of the chain; the last request fetches the current user, needed later by the
        // account check in submitOrder.
        creditCards = creditCardList;
        // Retrieves credit card objects and set window contents.
        paymentDetail.setAdapter(new PaymentDetailsPagerStateAdapter(getSupportFragmentManager(),
                creditCards));
        // Calls another API.
        UserAPIs.getMe(this);
    }

    /**
     * API handler - failure.
     *
     * @param errorMessage error message.
     */
    @Override
    public void onFailureGetCreditCards(String errorMessage) {
        // Ends the chain at the third step, before the user is fetched and before tabs are bound.
        brigitteProgressDialog.dismiss();
        WidgetUtils.showUntitledMessage(this, errorMessage)
                .setPositiveButton(getString(R.string.ok), (dialog, id) -> dialog.dismiss()).show();
    }

    /**
     * API handler - success.
     *
     * @param user retrieved user identity.
     */
    @Override
    public void onSuccessGetMe(User user) {
        // Final step of the chain: the user is stored on AppController for submitOrder, the three
        // tab layouts are bound to the now populated pagers, and only then is the dialog hidden.
        AppController.setCurrentUser(user);
        // Configures tab layouts.
        initTabLayouts();
        brigitteProgressDialog.dismiss();
    }

    /**
     * API handler - failure.
     *
     * @param errorMessage error message.
     */
    @Override
    public void onFailureGetMe(String errorMessage) {
        // A failure here leaves the three lists loaded but the tabs unbound, so each selected tab
        // position stays at -1 and submitOrder shows its choose-item message.
        brigitteProgressDialog.dismiss();
        WidgetUtils.showUntitledMessage(this, errorMessage)
                .setPositiveButton(getString(R.string.ok), (dialog, id) -> dialog.dismiss()).show();
    }

    /**
     * API handler - lost connection, show no connection dialog.
     */
    @Override
    public void onError() {
        // This one handler serves the network-error case of every contract the activity implements
        // itself, whichever step of the first-load chain was running.
        brigitteProgressDialog.dismiss();
        WidgetUtils.showNetworkErrorMessage(this).setPositiveButton(getString(R.string.ok),
                (dialog, id) -> {
                    dialog.dismiss();
                }).show();
    }

    /**
     * Click handler used to remove a shipping address.
     *
     * @param addressId address id chosen.
     */
    @Override
    public void onShippingAddressDestroyRequest(Integer addressId) {
        // Removal first asks for confirmation; nothing is sent to the server unless the positive
        // button is pressed.
        WidgetUtils.showRemoveItemMessage(this, R.string.remove_shipping_address,
                R.string.remove_shipping_address_content)
                .setPositiveButton(getString(R.string.remove), (dialog, id) -> {
                    dialog.dismiss();
                    // The dialog covers both the delete request and the reload that follows it.
                    brigitteProgressDialog.show();
                    // Calls API.
                    ShippingAddressesAPIs.destroyShippingAddress(addressId, new DestroyShippingAddressContract() {
                        @Override
                        public void onSuccessDestroyShippingAddress() {
                            // The delete response carries no list, so the addresses are fetched
                            // again to rebuild the pager.
                            ShippingAddressesAPIs.getShippingAddresses(new GetShippingAddressesContract() {
                                @Override
                                public void onSuccessGetShippingAddresses(ShippingAddressesResponse shippingAddressesResponse) {
                                    // The field and the new adapter are both built from the fresh
                                    // response, keeping the tab index to list index match used by
                                    // submitOrder.
                                    brigitteProgressDialog.dismiss();
                                    // Retrieves shipping addresses objects and set window contents.
                                    shippingAddresses = shippingAddressesResponse.getShipping_addresses();
                                    shipDetails.setAdapter(new ShipDetailsPagerStateAdapter(getSupportFragmentManager(),
                                            shippingAddressesResponse.getShipping_addresses()));
                                    // Tabs are rebuilt because the adapter was replaced; the tab
                                    // count follows the new list size.
                                    initTabLayouts();
                                }

                                @Override
                                public void onFailureGetShippingAddresses(String errorMessage) {
                                    brigitteProgressDialog.dismiss();
                                    WidgetUtils.showUntitledMessage(Checkout.this, errorMessage)
                                            .setPositiveButton(getString(R.string.ok), (dialog, id) -> dialog.dismiss()).show();
                                }

                                @Override
                                public void onError() {
                                    brigitteProgressDialog.dismiss();
                                    WidgetUtils.showNetworkErrorMessage(Checkout.this)
                                            .setPositiveButton(getString(R.string.ok), (dialog, id) -> {
                                                dialog.dismiss();
                                            }).show();
                                }
                            });
                        }

                        // If the delete fails the old list and pager are kept unchanged.
                        @Override
                        public void onFailureDestroyShippingAddress(String errorMessage) {
                            brigitteProgressDialog.dismiss();
                            WidgetUtils.showUntitledMessage(Checkout.this, errorMessage)
                                    .setPositiveButton(getString(R.string.ok), (dialog, id) -> dialog.dismiss()).show();
                        }

                        @Override
                        public void onError() {
                            brigitteProgressDialog.dismiss();
                            WidgetUtils.showNetworkErrorMessage(Checkout.this)
                                    .setPositiveButton(getString(R.string.ok), (dialog, id) -> {
                                        dialog.dismiss();
                                    }).show();
                        }
                    });
                }).show();
    }

    /**
     * Click handler used to remove a favorite pharmacy.
     *
     * @param pharmacyId pharmacy id chosen.
     */
    @Override
    public void onPharmacyDestroyRequest(Integer pharmacyId) {
        // Same confirm-then-delete flow as for addresses, but for a favourite pharmacy identified
        // by its id.
        WidgetUtils.showRemoveItemMessage(this, R.string.remove_pharmacy_title,
                R.string.remove_pharmacy_content)
                .setPositiveButton(getString(R.string.remove), (dialog, id) -> {
                    dialog.dismiss();
                    brigitteProgressDialog.show();
                    // Calls API.
                    PharmaciesAPIs.destroyFavoritePharmacy(new DestroyFavoritePharmacyContract() {
                        // The delete response already holds the updated favourites, so no second
                        // request is needed, unlike address and card removal.
                        @Override
                        public void onSuccessDestroyFavoritePharmacies(FavouritePharmaciesResponse favouritePharmaciesResponse) {
                            // Updates pharmacy collection.
                            favouritePharmacies = favouritePharmaciesResponse.getFavouritePharmacies();
                            pharmacySelection.setAdapter(new PharmacySelectionPagerStateAdapter(getSupportFragmentManager(),
                                    favouritePharmaciesResponse.getFavouritePharmacies()));
                            // Tabs are rebound after the adapter swap, and the dialog is hidden
                            // only after that.
                            initTabLayouts();
                            brigitteProgressDialog.dismiss();
                        }

                        @Override
                        public void onFailureDestroyFavoritePharmacies(String errorMessage) {
                            brigitteProgressDialog.dismiss();
                            WidgetUtils.showUntitledMessage(Checkout.this, errorMessage)
                                    .setPositiveButton(getString(R.string.ok), (dialog, id) -> dialog.dismiss()).show();
                        }

                        @Override
                        public void onError() {
                            brigitteProgressDialog.dismiss();
                            WidgetUtils.showNetworkErrorMessage(Checkout.this)
                                    .setPositiveButton(getString(R.string.ok), (dialog, id) -> {
                                        dialog.dismiss();
                                    }).show();
                        }
                    }, pharmacyId);
                }).show();
    }

    /**
     * Click handler used to remove a credit card.
     *
     * @param cardId card unique identifier.
     */
    @Override
    public void onCardDestroyRequest(String cardId) {
        // Same confirm-then-delete flow, for a credit card identified by a String id passed after
        // the contract.
        WidgetUtils.showRemoveItemMessage(this, R.string.remove_credit_card_title,
                R.string.remove_credit_card_content)
                .setPositiveButton(getString(R.string.ok), (dialog, id) -> {
                    dialog.dismiss();
                    brigitteProgressDialog.show();
                    // Calls API.
                    CardsAPIs.destroyCreditCard(new DestroyCreditCardContract() {
                        @Override
                        public void onSuccessDestroyCreditCard() {
                            // The card delete response carries no list, so cards are fetched again
                            // before the pager is rebuilt.
                            CardsAPIs.getCreditCards(new GetCreditCardsContract() {
                                @Override
                                public void onSuccessGetCreditCards(List<CreditCard> creditCardList) {
                                    brigitteProgressDialog.dismiss();
                                    // Retrieves card objects and set window contents.
                                    creditCards = creditCardList;
                                    paymentDetail.setAdapter(new PaymentDetailsPagerStateAdapter(getSupportFragmentManager(),
                                            creditCardList));
                                    // Rebinding keeps the payment tab count equal to the new card
                                    // list size.
                                    initTabLayouts();
                                }

                                @Override
                                public void onFailureGetCreditCards(String errorMessage) {
                                    brigitteProgressDialog.dismiss();
                                    WidgetUtils.showUntitledMessage(Checkout.this, errorMessage)
                                            .setPositiveButton(getString(R.string.ok), (dialog, id) -> dialog.dismiss()).show();
                                }

                                @Override
                                public void onError() {
                                    brigitteProgressDialog.dismiss();
                                    WidgetUtils.showNetworkErrorMessage(Checkout.this)
                                            .setPositiveButton(getString(R.string.ok), (dialog, id) -> {
                                                dialog.dismiss();
                                            }).show();
                                }
                            });
                        }

                        @Override
                        public void onFailureDestroyCreditCard(String errorMessage) {
                            brigitteProgressDialog.dismiss();
                            WidgetUtils.showUntitledMessage(Checkout.this, errorMessage)
                                    .setPositiveButton(getString(R.string.ok), (dialog, id) -> dialog.dismiss()).show();
                        }

                        @Override
                        public void onError() {
                            brigitteProgressDialog.dismiss();
                            WidgetUtils.showNetworkErrorMessage(Checkout.this)
                                    .setPositiveButton(getString(R.string.ok), (dialog, id) -> {
                                        dialog.dismiss();
                                    }).show();
                        }
                    }, cardId);
                }).show();
    }

    /**
     * Click handler used to send order to remote server.
     */
    @OnClick(R.id.submitOrderButton)
    void submitOrder() {
        // Checks run in order: connectivity, then non-empty lists, then valid tab selections, then
        // a confirmed account; the first check that fails shows its own message and nothing is
        // sent. The selection test needs 0 <= position < size for each tab; for example with 2
        // addresses a selected tab 1 passes and sends shippingAddresses.get(1).getId(), while -1
        // from an unbound tab fails. The pharmacy argument is the id of the nested pharmacy
        // object, not of the favourite entry itself.
        if(Utils.isDeviceOnline(this)) {
            // Makes sure there's enough data to make a request.
            if(shippingAddresses != null && favouritePharmacies != null && creditCards != null &&
                    shippingAddresses.size() >= 1 && favouritePharmacies.size() >= 1 && creditCards.size() >= 1) {
                // User selection check.
                // Unbound tabs (the load chain stopped before the user step) select -1.
                if((shipDetailsTab.getSelectedTabPosition() >= 0 && shipDetailsTab.getSelectedTabPosition() < shippingAddresses.size()) &&
                        (pharmacySelectionTab.getSelectedTabPosition() >= 0 && pharmacySelectionTab.getSelectedTabPosition() < favouritePharmacies.size()) &&
                        (paymentDetailTab.getSelectedTabPosition() >= 0 && paymentDetailTab.getSelectedTabPosition() < creditCards.size())) {
                    // Submits order only for user with a confirmed account.
                    if(AppController.getCurrentUser().isConfirmed()) {
                        // Configure and display progress dialog.
                        brigitteProgressDialog.show();
                        // Calls API.
                        OrdersAPIs.submitOrder(new OrderSubmittedContract() {
                            @Override
                            public void onSuccessSubmitOrder() {
                                // Success only hides the progress dialog and shows the
                                // confirmation dialog; the lists and pagers are left as they are.
                                brigitteProgressDialog.dismiss();
                                new ConfirmedOrderDialog().show(getSupportFragmentManager(), "Dialog");
                            }

                            @Override
                            public void onFailureSubmitOrder(String errorMessage) {
                                // A rejected order keeps the current selections so the user can
                                // retry after reading the message.
                                brigitteProgressDialog.dismiss();
                                WidgetUtils.showUntitledMessage(Checkout.this, errorMessage)
                                        .setPositiveButton(getString(R.string.ok), (dialog, id) -> dialog.dismiss()).show();
                            }

                            @Override
                            public void onError() {
                                brigitteProgressDialog.dismiss();
                                WidgetUtils.showNetworkErrorMessage(Checkout.this)
                                        .setPositiveButton(getString(R.string.ok), (dialog, id) -> {
                                            dialog.dismiss();
                                        }).show();
                            }
                        },
                        // Shipping address.
                        shippingAddresses.get(shipDetailsTab.getSelectedTabPosition()).getId(),
                        // Pharmacy.
                        favouritePharmacies.get(pharmacySelectionTab.getSelectedTabPosition()).getPharmacy().getId(),
                        // Credit card.
                        creditCards.get(paymentDetailTab.getSelectedTabPosition()).getId());
                    } else
                        // Notifies the user that the account is not confirmed yet.
                        new AccountUnconfirmedDialog().show(getSupportFragmentManager(), "UnconfirmedDialog");
                } else {
                    // Reached when a selected tab position lies outside its list.
                    WidgetUtils.showUntitledMessage(this, R.string.choose_item_checkout)
                            .setPositiveButton(getString(R.string.ok), (dialog, id) -> {
                                dialog.dismiss();
                            }).show();
                }
            } else {
                // Reached when any of the three lists is null or has no elements, for example when
                // an earlier load step failed or the customer has no saved card.
                WidgetUtils.showUntitledMessage(this, R.string.insert_element_checkout)
                        .setPositiveButton(getString(R.string.ok), (dialog, id) -> {
                            dialog.dismiss();
                        }).show();
            }
        } else
            WidgetUtils.showNetworkErrorMessage(this).setPositiveButton(getString(R.string.ok),
                    (dialog, id) -> {
                        dialog.dismiss();
                    }).show();
    }
}
