/*
 * Builds an account menu in a RecyclerView from two parallel lists, an icon resource id and a
 * label per row, and turns a tap into navigation. Each tap first asks the DrawerLayout to close
 * its end side. After 250 ms a switch on the row's label then starts the matching activity,
 * toggles night mode in BMPrefs and notifies the MyAccountClickListener, or does nothing for
 * labels it does not list. Most launches are skipped when the hosting activity already is the
 * target screen. Several also depend on the user type, verification, subscription, prime and trial
 * flags read from BMPrefs.
 */
package online.lanmevel.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import online.lanmevel.R;
import online.lanmevel.activities.BookmarkedDPSQuestionsActivity;
import online.lanmevel.activities.BuySubscriptionActivity;
import online.lanmevel.activities.ChangePasswordActivity;
import online.lanmevel.activities.MyBookmarkedVideosActivity;
import online.lanmevel.activities.MyDiscussionThreadsActivity;
import online.lanmevel.activities.MyDownload;
import online.lanmevel.activities.MyDownloadedVideosActivity;
import online.lanmevel.activities.MyTransactionListActivity;
import online.lanmevel.activities.ProfileActivity;
import online.lanmevel.activities.StudentCompulsoryFormSuccess;
import online.lanmevel.activities.WebViewActivity;
import online.lanmevel.contribution.BankDetailsActivity;
import online.lanmevel.contribution.ContributorWalletActivity;
import online.lanmevel.contribution.WalletTransactionListActivity;
import online.lanmevel.helper.BMPrefs;

public class MyAccountAdapter extends RecyclerView.Adapter<MyAccountAdapter.ViewHolder> {

    private final Context context;
    /**
     * Must be at least as long as listMenu, because the row count comes from listMenu. A shorter
     * icon list throws in onBindViewHolder, which is caught and leaves that row unbound.
     */
    private final ArrayList<Integer> listIcons;
    private final ArrayList<String> listMenu;
    /**
     * Closed on its end side at the start of every tap, before the delayed action runs.
     */
    private final DrawerLayout drawer;
    MyAccountClickListener clickListener;
    BMPrefs prefs;

    /**
     * Called only after the night-mode preference has been written; the argument is the new value.
     */
    public interface MyAccountClickListener {
        void onDarkModeClicked(boolean nightMode);

    }


    public MyAccountAdapter(Context context, ArrayList<Integer> listIcons, ArrayList<String> listMenu,
                            DrawerLayout drawer, MyAccountClickListener listener) {
        this.context = context;
        this.clickListener = listener;
        this.listIcons = listIcons;
        this.listMenu = listMenu;
        this.drawer = drawer;

        prefs = new BMPrefs(context);
    }

    @Override

    public int getItemCount() {
        // The row count follows the label list only.
        return listMenu.size();
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        try {
            // An invalid resource id throws here, and the catch skips the rest, including the
            // click listener. A recycled row then keeps its previous label and listener.
            final Drawable drwIcon = context.getResources().getDrawable(listIcons.get(position));
            holder.lblListHeader.setText("" + listMenu.get(position));
            holder.menuIcon.setImageDrawable(drwIcon);

            // The match is exact and case-sensitive. All other labels hide the badge, so a
            // recycled row does not keep it.
            if (listMenu.get(position).equals("My Attendance"))
                holder.linearPrimeBadge.setVisibility(View.VISIBLE);
            else
                holder.linearPrimeBadge.setVisibility(View.GONE);

            // The position is captured at bind time and read again when the delayed task runs. If
            // listMenu changes without a rebind, the tap acts on whatever label then sits at that
            // index.
            holder.relItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        drawer.closeDrawer(GravityCompat.END);
                        // new Handler() binds to the looper of the current thread, here the main
                        // thread of the click. The switch therefore runs there 250 ms after the
                        // drawer was asked to close.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // Labels are matched exactly. A label not listed here only closes
                                // the drawer.
                                switch (listMenu.get(position)) {

                                    case "My Profile":

                                        // The context must be an Activity. This code runs after
                                        // the surrounding try has returned, so an exception thrown
                                        // here is not caught by it. The launch is skipped when the
                                        // current activity is the target screen, so the screen
                                        // does not open on top of itself.
                                        if (((Activity) context).getClass() != ProfileActivity.class) {
                                            Intent intent = new Intent(context, ProfileActivity.class);
                                            context.startActivity(intent);
                                        }
                                        break;

                                    case "My Wallet":


                                        // This check and the ones like it test the string form of
                                        // the current activity's intent, which includes the
                                        // component class name. For example, when the host was
                                        // started as ContributorWalletActivity, tapping "My
                                        // Wallet" opens nothing.
                                        if (!((Activity) context).getIntent().toString().contains("ContributorWalletActivity")) {
                                            Intent intent = new Intent(context, ContributorWalletActivity.class);
                                            context.startActivity(intent);
                                        }
                                        break;

                                    case "Bank Details":


                                        if (!((Activity) context).getIntent().toString().contains("BankDetailsActivity")) {
                                            Intent intent = new Intent(context, BankDetailsActivity.class);
                                            context.startActivity(intent);
                                        }
                                        break;


                                    case "Disable Dark Mode":
                                        // The preference is written before the listener is called,
                                        // and that order holds for both dark-mode entries.
                                        prefs.setNightMode(false);
                                        clickListener.onDarkModeClicked(false);
                                        break;


                                    case "Enable Dark Mode":
                                        prefs.setNightMode(true);
                                        clickListener.onDarkModeClicked(true);
                                        break;


                                    case "Change Password":

                                        if (!((Activity) context).getIntent().toString().contains("ChangePasswordActivity")) {
                                            Intent intent = new Intent(context, ChangePasswordActivity.class);
                                            context.startActivity(intent);
                                        }
                                        break;


                                    case "My Transactions":


                                        // Users whose type is "student", in any letter case, get
                                        // their own transaction list. Every other type gets the
                                        // wallet transaction list. Each branch skips the launch if
                                        // the host already is that screen.
                                        if (prefs.getUserType().equalsIgnoreCase("student")) {

                                            if (!((Activity) context).getIntent().toString().contains("MyTransactionListActivity")) {
                                                Intent intent = new Intent(context, MyTransactionListActivity.class);
                                                context.startActivity(intent);
                                            }

                                        } else {
                                            if (!((Activity) context).getIntent().toString().contains("WalletTransactionListActivity")) {
                                                Intent intent = new Intent(context, WalletTransactionListActivity.class);
                                                context.startActivity(intent);
                                            }

                                        }

                                        break;

                                    case "My Attendance":
                                        // Opens the web view on a fixed page passed in the
                                        // "pageURL" extra. Unlike most other entries, it has no
                                        // check against opening the screen the user is already on.
                                        Intent intent = new Intent(context, WebViewActivity.class);
                                        intent.putExtra("pageURL", "https://www.portal.example/my-attendance");
                                        context.startActivity(intent);
                                        break;


                                    case "Counsellor Appointment":
                                        // This entry only closes the drawer.
                                        break;


                                    case "My Bookmarked Questions":


                                        if (!((Activity) context).getIntent().toString().contains("BookmarkedDPSQuestionsActivity")) {
                                            Intent intentBookmarkedQuestions = new Intent(context, BookmarkedDPSQuestionsActivity.class);
                                            context.startActivity(intentBookmarkedQuestions);
                                        }
                                        break;

                                    case "My Bookmarked Videos":


                                        if (!((Activity) context).getIntent().toString().contains("MyBookmarkedVideosActivity")) {
                                            Intent intentBookmarkedVideos = new Intent(context, MyBookmarkedVideosActivity.class);
                                            context.startActivity(intentBookmarkedVideos);
                                        }
                                        break;


                                    case "My Downloaded Videos":


                                        if (!((Activity) context).getIntent().toString().contains("MyDownloadedVideosActivity")) {
                                            // A verified user gets the downloaded videos screen.
                                            // Otherwise StudentCompulsoryFormSuccess opens with a
                                            // message explaining why access waits.
                                            if(prefs.getDetailsVerifiedFlag()){
                                                Intent intentMyDownloadedVideos = new Intent(context, MyDownloadedVideosActivity.class);
                                                context.startActivity(intentMyDownloadedVideos);
                                            }else {

                                                Intent intentSCF = new Intent(context, StudentCompulsoryFormSuccess.class);
                                                intentSCF.putExtra("message",
                                                        "You can access the My Downloaded Videos once you're prime. Your verification is still pending, kindly wait upto 48 hours to purchase Subscription.");
                                                context.startActivity(intentSCF);

                                            }

                                        }
                                        break;

                                    case "My Discussion Threads":

                                        if (!((Activity) context).getIntent().toString().contains("MyDiscussionThreadsActivity")) {
                                            // Access needs an active subscription, prime, or
                                            // verified details together with the free trial. For
                                            // example, verified details with no subscription,
                                            // prime or trial lead to BuySubscriptionActivity,
                                            // while unverified details lead to
                                            // StudentCompulsoryFormSuccess without a message
                                            // extra.
                                            if (prefs.getBmSubscriptionOn() || prefs.getBmPrimeOn() || (prefs.getDetailsVerifiedFlag() && prefs.getFreeTrial())) {
                                                Intent threadsIntent = new Intent(context, MyDiscussionThreadsActivity.class);
                                                context.startActivity(threadsIntent);
                                            } else {

                                                if (!prefs.getDetailsVerifiedFlag()) {
                                                    Intent verificationIntent = new Intent(context, StudentCompulsoryFormSuccess.class);
                                                    context.startActivity(verificationIntent);
                                                } else {
                                                    Intent subscriptionIntent = new Intent(context, BuySubscriptionActivity.class);
                                                    context.startActivity(subscriptionIntent);
                                                }
                                            }
                                        }
                                        break;

                                    case "My Downloaded Files":


                                        // Like "My Profile", this compares the activity class
                                        // instead of the intent text.
                                        if (((Activity) context).getClass() != MyDownload.class) {
                                            Intent intentMyDownload = new Intent(context, MyDownload.class);
                                            context.startActivity(intentMyDownload);
                                        }
                                        break;
                                }
                            }
                        }, 250);

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Views are looked up once per inflated row, so binding only sets values; a failed lookup is
     * logged and leaves that field null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        ImageView menuIcon;
        private RelativeLayout relItem;
        private TextView lblListHeader;
        private LinearLayout linearPrimeBadge;

        public ViewHolder(View itemView) {
            super(itemView);

            try {
                menuIcon = itemView.findViewById(R.id.iv_menu_icon);
                relItem = itemView.findViewById(R.id.relItem);
                lblListHeader = itemView.findViewById(R.id.lblListHeader);
                linearPrimeBadge = itemView.findViewById(R.id.linearPrimeBadge);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    public MyAccountAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context and attachToRoot false, so the parent's layout params
        // apply but RecyclerView itself adds the view.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myaccount_menu_item, parent, false);
        return new MyAccountAdapter.ViewHolder(view);
    }
}
