/*
 * Runnable whose run method does nothing. It only keeps a reference to the cancel listener that
 * posted it.
 */
package app.square2;

class EmptyRunnable implements Runnable{
    final DeleteSquareCancelListener cancelListener;

    EmptyRunnable(DeleteSquareCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void run() {

    }
}
