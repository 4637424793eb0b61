package online.lanmevel.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import online.lanmevel.R;

/**
 * Shows a page in a dialog: argument "head" is the title, "urlData" the page. The settings keys
 * passed as "urlData" may hold either an address or the page's HTML itself, so anything that does
 * not start with "http" is shown as HTML.
 */
public class WebViewDialogFragment extends DialogFragment {

    private TextView txtHead, btnClose;
    private WebView webView;

    /**
     * The factory keeps the spelling its callers use.
     */
    public static WebViewDialogFragment newInstamce() {
        return new WebViewDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_web_view_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            txtHead = view.findViewById(R.id.txtHead);
            btnClose = view.findViewById(R.id.btnClose);
            webView = view.findViewById(R.id.webView);
            webView.setWebViewClient(new WebViewClient());

            String urlData = "";
            if (getArguments() != null) {
                txtHead.setText(getArguments().getString("head", ""));
                urlData = getArguments().getString("urlData", "");
            }

            if (urlData.startsWith("http")) {
                webView.loadUrl(urlData);
            } else {
                webView.loadDataWithBaseURL(null, urlData, "text/html", "UTF-8", null);
            }

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Wide enough to read a policy text.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
