/*
 * Keeps an ad container parked below the bottom edge with only a handle strip showing, and lets
 * the user pull it up to reveal the ad. bindViews sets the starting layout and computes three
 * bottom margins: closed, open and a trigger between them. The handle's touch listener drives
 * everything through handleTouch. Dragging moves the container with the finger; releasing above
 * the trigger animates it open, and releasing below it animates it shut. A tap plays a short
 * preview that lifts the container and drops it again. Animation listeners finish each state by
 * updating layout, touchability, visibility, web view scripts and the callback, and the icon click
 * snaps the ad shut.
 */
package com.evlerio.imadsdk.engage.view.banner;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import com.evlerio.imadsdk.R;
import com.evlerio.imadsdk.engage.view.AdCallback;
import com.evlerio.imadsdk.engage.view.AdWebView2;
import com.evlerio.imadsdk.engage.view.EngageAdView;
import com.evlerio.imadsdk.engage.view.script.BeginPreviewScript;
import com.evlerio.imadsdk.engage.view.script.CancelExpandScript;
import com.evlerio.imadsdk.engage.view.script.CloseExpandedScript;
import com.evlerio.imadsdk.engage.view.script.DragScript;
import com.evlerio.imadsdk.engage.view.script.EndPreviewScript;
import com.evlerio.imadsdk.engage.view.script.ExpandScript;
import com.evlerio.imadsdk.engage.view.script.SwipeScript;

public class PullToRevealBanner extends SizedBannerLayout {
	/**
	 * Bottom margin the ad view gets while collapsed, set from the constructor.
	 */
	private int baseBottomMargin;
	private int collapsedHeight;
	private int closedMargin;
	private AdCallback callback;
	private int height;
	private int pullTriggerHeight;
	private int previewIconSize;
	private int openMargin;
	private int triggerMargin;
	private int width;
	private int topOffset;
	/**
	 * Touch point of the last ACTION_DOWN, together with downX below; a release at exactly this
	 * point counts as a tap.
	 */
	private int downY;
	private int downX;
	/**
	 * Y of the previous event in a drag, so each move shifts the margin by the step since then.
	 */
	private int lastY;
	/**
	 * Set while a tap preview is running, so another tap does not restart it. It is cleared when
	 * the preview ends, or when the user drags up during it.
	 */
	private boolean expanded;
	
	/**
	 * Leaves every size at zero and the callback null, since loadDimensions is not called.
	 */
	public PullToRevealBanner(boolean hasPreview) {
		super(hasPreview);
	}

	public PullToRevealBanner(boolean hasPreview, int width, int height,
			int topOffset, int bottomMargin, AdCallback callback, Resources resources) {
		super(hasPreview);
		this.width = width;
		this.height = height;
		this.topOffset = topOffset;
		this.baseBottomMargin = bottomMargin;
		this.callback = callback;
		loadDimensions(resources);
	}

	/**
	 * Static accessors and setters over private state, used by the anonymous animation and touch
	 * listeners below.
	 */
	public static int getOpenMargin(PullToRevealBanner banner) {
		return banner.openMargin;
	}

	public static AdCallback getCallback(PullToRevealBanner banner) {
		return banner.callback;
	}

	public static void collapse(PullToRevealBanner banner) {
		banner.collapse();
	}

	public static int getClosedMargin(PullToRevealBanner banner) {
		return banner.closedMargin;
	}

	public static int getPullTriggerHeight(PullToRevealBanner banner) {
		return banner.pullTriggerHeight;
	}

	public static int getCollapsedHeight(PullToRevealBanner banner) {
		return banner.collapsedHeight;
	}

	public static int getPreviewIconSize(PullToRevealBanner banner) {
		return banner.previewIconSize;
	}

	public static int getTriggerMargin(PullToRevealBanner banner) {
		return banner.triggerMargin;
	}

	public static boolean dispatchTouch(PullToRevealBanner banner, View v, MotionEvent event) {
		return banner.handleTouch(v, event);
	}

	public static boolean setExpanded(PullToRevealBanner banner, boolean expanded) {
		banner.expanded = expanded;
		return expanded;
	}

	//**************************************************************
	// Nested Objects
	//**************************************************************
	private Animation.AnimationListener expandListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation arg0) {

		}

		@Override
		public void onAnimationRepeat(Animation arg0) {

		}

		@Override
		public void onAnimationEnd(Animation arg0) {
			// Once the open animation ends, the ad view drops its bottom margin and the container
			// is fixed at openMargin. The ad then becomes touchable, and the icon replaces the
			// handle.
			FrameLayout.LayoutParams layoutParams = 
					(FrameLayout.LayoutParams)adView.getLayoutParams();
			layoutParams.bottomMargin = 0;
			adView.setLayoutParams(layoutParams);

			layoutParams = (FrameLayout.LayoutParams)container.getLayoutParams();
			layoutParams.bottomMargin = getOpenMargin(PullToRevealBanner.this);
			container.setLayoutParams(layoutParams);
			adWebView.runScript(new ExpandScript(ad));
			adView.setClickable(true);
			adWebView.setTouchable(true);
			iconView.setVisibility(View.VISIBLE);
			handleView.setVisibility(View.GONE);
			if ( getCallback(PullToRevealBanner.this)!=null ) {
				getCallback(PullToRevealBanner.this).onStateChanged();
			}
		}

	};

	private Animation.AnimationListener collapseListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation arg0) {

		}

		@Override
		public void onAnimationRepeat(Animation arg0) {

		}

		@Override
		public void onAnimationEnd(Animation arg0) {
			// Runs after a release below the trigger has slid the container back to closedMargin;
			// the ad stops taking touches and the handle shows again.
			adWebView.setTouchable(false);
			adWebView.runScript(new CancelExpandScript(ad));
			adView.setClickable(false);
			handleView.setVisibility(View.VISIBLE);
			if ( getCallback(PullToRevealBanner.this)!=null ) {
				getCallback(PullToRevealBanner.this).onCollapseEnded();
			}
		}
	};

	/**
	 * Snaps shut at once with no animation: the container goes to closedMargin and the ad view to
	 * its base margin. It then reports both the collapse and an interaction.
	 */
	private void collapse() {
		FrameLayout.LayoutParams layoutParams =
				(FrameLayout.LayoutParams)container.getLayoutParams();
		layoutParams.bottomMargin = closedMargin;
		container.setLayoutParams(layoutParams);

		layoutParams = (FrameLayout.LayoutParams)adView.getLayoutParams();
		layoutParams.bottomMargin = baseBottomMargin;
		adView.setLayoutParams(layoutParams);

		adView.setBackgroundColor(Color.TRANSPARENT);
		iconView.setVisibility(View.GONE);
		adWebView.setTouchable(false);
		adWebView.runScript(new CloseExpandedScript(ad));
		adView.setClickable(false);
		handleView.setVisibility(View.VISIBLE);

		if ( callback!=null ) {
			callback.onCollapsed();
		}
		notifyInteraction();
	}
	private void loadDimensions(Resources resources) {
		collapsedHeight = resources.getDimensionPixelSize(R.dimen.imadsdk_small_standard_banner_height);
		previewIconSize = resources.getDimensionPixelSize(R.dimen.imadsdk_preview_icon_dimension);
		pullTriggerHeight = resources.getDimensionPixelSize(R.dimen.imadsdk_pull_trigger_height);
	}
	@Override
	public void bindViews(EngageAdView adView, FrameLayout container,
			AdWebView2 adWebView, View iconView, View handleView, FrameLayout previewLayout) {
		super.bindViews(adView, container, adWebView, iconView, handleView, previewLayout);
		openMargin = 0;
		// When closed, the container is pushed height pixels below the bottom edge; when open, it
		// rests on the edge.
		closedMargin = -height;
		// Example: a height of 250 and a pullTriggerHeight of 60 give a closedMargin of -250 and a
		// triggerMargin of -190, so a drag released above -190 opens the ad.
		triggerMargin = closedMargin + pullTriggerHeight;

		FrameLayout.LayoutParams layoutParams =
				(FrameLayout.LayoutParams)adView.getLayoutParams();
		// A missing params object is replaced by a full-size one so the bottom margin can be set.
		if ( layoutParams==null ) {
			layoutParams =
					new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.MATCH_PARENT);
		}
		layoutParams.bottomMargin = baseBottomMargin;
		adView.setLayoutParams(layoutParams);

		// The container is the ad height plus the strip, so at closedMargin only collapsedHeight
		// pixels stay on screen, such as 50 of 300.
		layoutParams = new FrameLayout.LayoutParams(width,height + collapsedHeight);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
		layoutParams.bottomMargin = closedMargin;
		container.setLayoutParams(layoutParams);

		layoutParams = new FrameLayout.LayoutParams(width,collapsedHeight);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
		handleView.setLayoutParams(layoutParams);

		previewLayout.setBackgroundResource(R.drawable.imadsdk_display_ads_preview);

		iconView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				collapse();

			}
		});
		// Only the handle receives touches. handleTouch returns true for every event, so after
		// ACTION_DOWN the handle keeps getting the rest of the gesture.
		handleView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return dispatchTouch(PullToRevealBanner.this,v,event);
			}
		});
	}

	private boolean handleTouch(View v, MotionEvent event){

		int X = (int) event.getX();
		int Y = (int) event.getY();
		final FrameLayout.LayoutParams layoutParams =
				(FrameLayout.LayoutParams)container.getLayoutParams();
		// Each event brings the ad view to the front, keeping it above its siblings while dragged.
		adView.bringToFront();
		// Masking drops the pointer index bits, so multi-touch action codes match the plain
		// constants.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
				downX = X;
				downY = Y;
				lastY = Y;
				break;
			case MotionEvent.ACTION_OUTSIDE:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:

				//click
				if ( X==downX && Y==downY ) {
					// Tap preview: over 500 ms the container rises by pullTriggerHeight and the
					// handle grows by pullTriggerHeight plus half the preview icon; after a pause
					// both return.
					if ( !expanded ) {
						previewLayout.setVisibility(View.INVISIBLE);
						Animation anim = new Animation() {
							@Override
							public void applyTransformation(float interpolatedTime,
															   Transformation t) {
								// With the example sizes, an interpolatedTime of 0.5 puts the
								// margin at -250 + 30 = -220.
								layoutParams.bottomMargin =
										closedMargin +
												(int) (pullTriggerHeight * interpolatedTime);
								container.setLayoutParams(layoutParams);
								ViewGroup.LayoutParams iconLayoutParams = handleView.getLayoutParams();
								iconLayoutParams.height = collapsedHeight +
										(int)((pullTriggerHeight + (previewIconSize / 2)) * interpolatedTime);
								handleView.setLayoutParams(iconLayoutParams);
							}
						};
						anim.setDuration(500);
						anim.setAnimationListener(new Animation.AnimationListener(){
							@Override
							public void onAnimationEnd(Animation arg0) {
								// The return animation starts from whatever height the handle
								// reached and shrinks it back to collapsedHeight.
								final int start = handleView.getLayoutParams().height;
								final int diff = start - getCollapsedHeight(PullToRevealBanner.this);
								Animation closeAnim = new Animation() {
									@Override
									public void applyTransformation(float interpolatedTime,
													Transformation t) {
										FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams)container.getLayoutParams();
										// The margin runs from triggerMargin down by
										// pullTriggerHeight, ending at closedMargin.
										containerParams.bottomMargin =
												getTriggerMargin(PullToRevealBanner.this) -
														(int) (getPullTriggerHeight(PullToRevealBanner.this) * interpolatedTime);
										container.setLayoutParams(containerParams);

										ViewGroup.LayoutParams iconLayoutParams = handleView.getLayoutParams();
										iconLayoutParams.height = start - (int)(diff * interpolatedTime);
										handleView.setLayoutParams(iconLayoutParams);
									}
								};
								// The container holds its raised position for 1000 ms before
								// dropping back over 500 ms.
								closeAnim.setStartOffset(1000);
								closeAnim.setDuration(500);
								closeAnim.setAnimationListener(new Animation.AnimationListener(){
									@Override
									public void onAnimationEnd(Animation arg0) {
										// Clearing the flag here lets the next tap play the
										// preview again.
										setExpanded(PullToRevealBanner.this, false);
									}

									@Override
									public void onAnimationRepeat(Animation arg0) {
									}

									@Override
									public void onAnimationStart(Animation arg0) {
										AlphaAnimation fade = new AlphaAnimation(1,0);
										fade.setInterpolator(new AccelerateInterpolator());
										fade.setDuration(500);
										AnimationSet animationSet = new AnimationSet(false);
										animationSet.addAnimation(fade);
										// The fade-out also waits 1000 ms. When it ends, the
										// preview is removed, the page is told the preview ended,
										// and the callback gets onClosed.
										animationSet.setStartOffset(1000);
										animationSet.setAnimationListener(new Animation.AnimationListener(){
											@Override
											public void onAnimationEnd(Animation arg0) {
												previewLayout.setVisibility(View.GONE);
												adWebView.runScript(new EndPreviewScript(ad));
												if (getCallback(PullToRevealBanner.this)!=null) {
													getCallback(PullToRevealBanner.this).onClosed();
												}

											}

											@Override
											public void onAnimationRepeat(Animation arg0) {
											}

											@Override
											public void onAnimationStart(Animation arg0) {
											}
										});
										previewLayout.startAnimation(animationSet);
									}
								});
								container.startAnimation(closeAnim);

							}

							@Override
							public void onAnimationRepeat(Animation arg0) {
							}

							@Override
							public void onAnimationStart(Animation arg0) {
								// As the lift begins, the callback is told, the page starts its
								// preview, and the preview layout spins from 270 to 360 degrees
								// while fading in.
								if ( getCallback(PullToRevealBanner.this)!=null ) {
									getCallback(PullToRevealBanner.this).onOpenStarted();
								}
								previewLayout.setVisibility(View.VISIBLE);
								adWebView.runScript(new BeginPreviewScript(ad));

								RotateAnimation rotate = new RotateAnimation(270,360,
										Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
								rotate.setDuration(500);
								AlphaAnimation fade = new AlphaAnimation(0,1);
								fade.setInterpolator(new DecelerateInterpolator());
								fade.setDuration(500);
								AnimationSet animationSet = new AnimationSet(false);
								animationSet.addAnimation(rotate);
								animationSet.addAnimation(fade);
								previewLayout.startAnimation(animationSet);
							}
						});
						container.startAnimation(anim);
						// Set right after starting, before any frame runs, so a second tap during
						// the preview is ignored.
						expanded = true;
					}
				} else {
					if ( !expanded ) {
						// Released drag: above triggerMargin the container finishes opening over
						// 300 ms; otherwise it slides back to closedMargin.
						if ( layoutParams.bottomMargin >
								triggerMargin ) {
							final int start = layoutParams.bottomMargin;
							// With a start of -150, diff is 150, and the margin passes -75 halfway
							// through.
							final int diff = openMargin - start;
							Animation anim = new Animation() {
								@Override
								public void applyTransformation(
										float interpolatedTime, Transformation t) {
									layoutParams.bottomMargin =
											start + (int)(diff * interpolatedTime);
									container.setLayoutParams(layoutParams);

								}
							};
							anim.setDuration(300);
							anim.setAnimationListener(expandListener);
							container.startAnimation(anim);
							// The swipe script is sent with the release Y as the opening animation
							// starts.
							adWebView.runScript(new SwipeScript(ad, Y));

						} else {
							//close
							final int start = layoutParams.bottomMargin;
							// For a start of -200, diff is -50, bringing the margin back to -250.
							final int diff = closedMargin - start;
							Animation anim = new Animation() {
								@Override
								public void applyTransformation(
										float interpolatedTime, Transformation t) {
									layoutParams.bottomMargin =
											start + (int)(diff * interpolatedTime);
									container.setLayoutParams(layoutParams);
								}
							};
							anim.setDuration(300);
							anim.setAnimationListener(collapseListener);
							container.startAnimation(anim);
						}
					}
				}
				downX = downY = 0;
				break;
			case MotionEvent.ACTION_MOVE:

				// During a tap preview, an upward drag cancels it and opens the ad fully: the
				// preview is hidden, the handle shrinks back and the container animates to
				// openMargin.
				if ( expanded ) {
					if ( layoutParams.bottomMargin >= closedMargin ) {
						if ( Y < downY ) {
							expanded = false;
							adWebView.runScript(new DragScript(ad, Y));
							adWebView.runScript(new SwipeScript(ad, Y));
							previewLayout.setVisibility(View.GONE);
							AlphaAnimation fade = new AlphaAnimation(1,0);
							fade.setInterpolator(new AccelerateInterpolator());
							// Starting a zero-length fade replaces whatever animation the preview
							// layout was running.
							fade.setDuration(0);
							previewLayout.startAnimation(fade);

							ViewGroup.LayoutParams iconLayoutParams = handleView.getLayoutParams();
							iconLayoutParams.height = collapsedHeight;
							handleView.setLayoutParams(iconLayoutParams);


							final int start = layoutParams.bottomMargin;
							final int diff = openMargin - start;
							Animation anim = new Animation() {
								@Override
								public void applyTransformation(
										float interpolatedTime, Transformation t) {
									layoutParams.bottomMargin = start
											+ (int) (diff * interpolatedTime);
									container.setLayoutParams(layoutParams);
								}
							};
							anim.setDuration(300);
							anim.setAnimationListener(expandListener);
							container.startAnimation(anim);
						}
					}
				} else {
					// Normal drag: each move sends the finger's Y to the page and shifts the
					// margin, never letting it fall below closedMargin.
					if ( layoutParams.bottomMargin >= closedMargin ) {
						adWebView.runScript(new DragScript(ad, Y));
						if ( Y < lastY ) {
							// Both branches add lastY - Y, so the margin follows the finger pixel
							// for pixel. Moving up 20 raises it by 20.
							layoutParams.bottomMargin += lastY - Y;
						} else {
							layoutParams.bottomMargin -= Y - lastY;
						}
						// Clamping stops a downward drag from pushing the container further off
						// screen than the closed position.
						if ( layoutParams.bottomMargin < closedMargin ) {
							layoutParams.bottomMargin = closedMargin;
						}
						container.setLayoutParams(layoutParams);
						lastY = Y;
					}
				}
				break;
		}

		return true;
	}

}
