/*
 * Keeps the carousel header's title and arrows in step with the cover-flow. The title is blanked
 * while scrolling and, on settling, shows that series' title parsed as HTML.
 */
package com.app.kopi21.adapters;

import androidx.core.text.HtmlCompat;

import it.moondroid.coverflow.components.ui.containers.FeatureCoverFlow;

class CarouselScrollListener implements FeatureCoverFlow.OnScrollPositionListener {

    final MovieAdapter.CarouselHeaderViewHolder holder;

    CarouselScrollListener(MovieAdapter.CarouselHeaderViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onScrolledToPosition(final int currentIndex) {
        holder.titleSwitcher.setText(HtmlCompat.fromHtml(holder.series.get(currentIndex).getTitle(), HtmlCompat.FROM_HTML_MODE_COMPACT));
        // The handlers capture currentIndex and are replaced on each settle; settling on 4 makes
        // forward go to 5 and back go to 3.
        holder.forwardButton.setOnClickListener(v -> holder.carousel.scrollToPosition(currentIndex + 1));
        holder.previousButton.setOnClickListener(v -> holder.carousel.scrollToPosition(currentIndex - 1));
    }

    @Override
    public void onScrolling() {
        holder.titleSwitcher.setText("");
    }
}
