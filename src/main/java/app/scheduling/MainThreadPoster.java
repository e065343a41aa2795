/*
 * Runs posted Runnables through a Handler tied to the Looper of the thread that constructs this
 * object, so construction needs a thread with a Looper. post and postDelayed wrap each runnable in
 * a PostNode linked right after the scroller head node. They then queue that node's
 * WeakTaskRunnable, which reaches the node and the runnable only through weak references; the list
 * chain from scroller keeps them reachable while this poster is. A task unlinks its node and then
 * runs, and removeCallbacks finds a node by runnable identity, unlinks it and cancels its queued
 * message. One ReentrantLock shared by every node guards all list changes.
 */
package app.scheduling;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class MainThreadPoster {
    private final Handler.Callback callback = null;
    private Lock lock = new ReentrantLock();
    /**
     * Head sentinel with a null runnable; real nodes always follow it, so removeTask starts its
     * search at next.
     */
    final PostNode scroller = new PostNode(lock, null);
    private final CallbackHandler handler = new CallbackHandler();

    /**
     * The new node goes directly after the head, so the list runs newest first: posting A then B
     * gives head, B, A.
     */
    private WeakTaskRunnable wrapTask(Runnable runnable) {
        if (runnable == null) {
            throw new NullPointerException("Runnable can't be null");
        } else {
            PostNode node = new PostNode(this.lock, runnable);
            this.scroller.insertAfter(node);
            return node.task;
        }
    }

    public final boolean post(Runnable runnable) {
        return this.handler.post(this.wrapTask(runnable));
    }

    public final boolean postDelayed(Runnable runnable, long delayMillis) {
        return this.handler.postDelayed(this.wrapTask(runnable), delayMillis);
    }

    /**
     * Cancels only the newest still-pending post of this exact object (compared with ==), so a
     * runnable posted twice needs two calls; one that already ran or was never posted is ignored.
     */
    public final void removeCallbacks(Runnable runnable) {
        WeakTaskRunnable task = this.scroller.removeTask(runnable);
        if (task != null) {
            this.handler.removeCallbacks(task);
        }

    }

    private static class CallbackHandler extends Handler {
        private final WeakReference callbackRef = null;

        CallbackHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            if (this.callbackRef == null) {
                return;
            }
            Handler.Callback callback = (Handler.Callback) this.callbackRef.get();
            if (callback == null) {
                return;
            }
            callback.handleMessage(message);
        }
    }

    static class WeakTaskRunnable implements Runnable {
        private final WeakReference nodeRef;
        private final WeakReference runnableRef;

        WeakTaskRunnable(WeakReference runnableRef, WeakReference nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {
            // The node is unlinked before running, so a runnable that posts itself again gets a
            // fresh node of its own.
            Runnable runnable = (Runnable) this.runnableRef.get();
            MainThreadPoster.PostNode node = (MainThreadPoster.PostNode) this.nodeRef.get();
            if (node != null) {
                node.unlink();
            }

            if (runnable != null) {
                runnable.run();
            }

        }
    }

    static class PostNode {
        PostNode next;
        PostNode prev;
        final Runnable runnable;
        final MainThreadPoster.WeakTaskRunnable task;
        Lock lock;

        public PostNode(Lock lock, Runnable runnable) {
            this.runnable = runnable;
            PostNode.this.lock = lock;
            // The wrapper refers to this node and to the runnable only weakly; the strong
            // references are this node's fields and the list links.
            this.task = new WeakTaskRunnable(new WeakReference<>(runnable), new WeakReference<>(this));
        }

        public void insertAfter(PostNode node) {
            lock.lock();

            try {
                if (this.next != null) {
                    this.next.prev = node;
                }

                node.next = this.next;
                this.next = node;
                node.prev = this;
            } finally {
                lock.unlock();
            }

        }

        public MainThreadPoster.WeakTaskRunnable unlink() {
            lock.lock();
            try {
                if (this.prev != null) {
                    this.prev.next = this.next;
                }

                if (this.next != null) {
                    this.next.prev = this.prev;
                }

                this.next = this.prev = null;
            } finally {
                lock.unlock();
            }

            return this.task;
        }

        /**
         * Starts at next to skip the sentinel; the nested unlink locks the same lock again, which
         * a ReentrantLock allows without blocking.
         */
        public MainThreadPoster.WeakTaskRunnable removeTask(Runnable runnable) {
            lock.lock();

            try {
                for (MainThreadPoster.PostNode node = this.next; node != null; node = node.next) {
                    if (node.runnable == runnable) {
                        MainThreadPoster.WeakTaskRunnable task = node.unlink();
                        return task;
                    }
                }

                return null;
            } finally {
                lock.unlock();
            }

        }

    }

}
