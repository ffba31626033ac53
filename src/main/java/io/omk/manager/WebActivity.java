package io.omk.manager;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

/**
 * A web page inside the app: the page of the url extra, with a progress bar while it loads; the
 * menu opens the page in the browser or copies its address, and back goes back in the page
 * history before it leaves.
 */
@EActivity(R.layout.activity_web)
@OptionsMenu(R.menu.menu_web)
public class WebActivity extends BaseActivity {
    @Extra
    String url;
    @ViewById
    ProgressBar progressBar;
    @ViewById
    WebView webView;

    @AfterViews
    void init() {
        addBackButtonActionBar(url, R.layout.action_bar_back);
        final TextView title = (TextView) getActionBar().getCustomView().findViewById(R.id.include_action_bar_common__title_tv);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view, so that back can return to the page before.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                title.setText(pageTitle);
            }
        });
        webView.loadUrl(url);
    }

    /** The page shown now, which links may have changed from url. */
    String pageUrl() {
        return webView.getUrl() == null ? url : webView.getUrl();
    }

    @OptionsItem
    void action_browser() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl())));
    }

    @OptionsItem
    void action_copy() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("url", pageUrl()));
        showMiddleToast("链接已复制");
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
