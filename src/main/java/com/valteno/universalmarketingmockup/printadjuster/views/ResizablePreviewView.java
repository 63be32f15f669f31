/*
 * Shows a live preview of a Resizable with an optional ImageFilter on a SurfaceView. Drawing
 * happens on a PreviewRenderThread. The view and the thread share one PreviewRenderState: the
 * setters and surfaceChanged write into it under its lock, and each new thread is handed the same
 * object. The thread's life follows the surface: it starts when the surface is created and is
 * stopped and joined when the surface is destroyed.
 */
package com.valteno.universalmarketingmockup.printadjuster.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.valteno.universalmarketingmockup.AppController;
import com.valteno.universalmarketingmockup.printadjuster.activities.ResizeActivity;
import com.valteno.universalmarketingmockup.printadjuster.filter.ImageFilter;
import com.valteno.universalmarketingmockup.printadjuster.image.Resizable;

import unnamed.ContextProvider;
import unnamed.PreviewRenderThread;
import unnamed.ViewContextUtils;

public class ResizablePreviewView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Final and shared with every render thread this view creates, so a filter or resizable set
     * before the surface exists still reaches the next thread. It also serves as the lock for
     * these writes.
     */
    public final PreviewRenderThread.PreviewRenderState renderState =
            new PreviewRenderThread.PreviewRenderState();

    public PreviewRenderThread renderThread;

    public ResizablePreviewView(Context context) {
        super(context);
        registerCallback();
    }

    public ResizablePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerCallback();
    }

    public ResizablePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerCallback();
    }

    /**
     * Prefers the app environment of the hosting activity and falls back to
     * AppController.sharedEnvironment. It throws if neither is available. Because of the cast, a
     * non-null host found here must be a ResizeActivity.
     */
    private ContextProvider getResizableContext() {
        ResizeActivity activity = (ResizeActivity) ViewContextUtils.findActivity(this);
        if (activity != null) {
            return ((AppController) activity.getApplication()).appEnvironment;
        } else if (AppController.sharedEnvironment != null) {
            return AppController.sharedEnvironment;
        } else {
            throw new IllegalStateException(
                    "Global resizable context is unavailable. Try avoiding the global getter."
            );
        }
    }

    /**
     * Called from every constructor so the surface lifecycle callbacks below reach this view.
     */
    public final void registerCallback() {
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
    }

    public void setImageFilter(ImageFilter filter) {
        synchronized (renderState) {
            renderState.filter = filter;
        }
    }

    public void setResizable(Resizable resizable) {
        synchronized (renderState) {
            renderState.resizable = resizable;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        synchronized (renderState) {
            renderState.width = width;
            renderState.height = height;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A fresh thread is built on each surface creation because a Java Thread cannot be started
        // twice. running is set before start() so the thread sees it as true from its first check.
        renderThread = new PreviewRenderThread(getHolder(), getResizableContext(), renderState);
        renderThread.running = true;
        renderThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        renderThread.running = false;
        try {
            // Blocks until the render thread ends, so it no longer draws to the surface once this
            // callback returns.
            renderThread.join();
        } catch (InterruptedException e) {
            renderThread = null;
        }
    }
}
