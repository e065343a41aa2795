package app.square2;

class DeleteSquareConfirmListener implements q6.c_2 {
    final DeleteClickListener clickListener;

    DeleteSquareConfirmListener(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onConfirm() {
        // Deletes at once, without the 200 ms delay that DeleteConfirmListener uses.
        clickListener.presenter.deleteSquare(clickListener.bean);
    }
}
