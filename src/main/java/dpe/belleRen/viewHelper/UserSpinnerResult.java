/*
 * Holds the answer of a spinner prompt: the chosen item, its position and the entered text, which
 * is stored as a String even when it was parsed as a number.
 */
package dpe.belleRen.viewHelper;

public class UserSpinnerResult<T> {
    private T             result; //the selected spinner item
    private String        inputText; //the text entered by the user
    private int           selectedItemPosition; //the position of the selected spinner item

    final public T getSelectedObject() {
        return result;
    }

    final public void setSelectedObject(T result) {
        this.result = result;
    }

    final public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    final public void setSelectedItemPosition(int selectedItemPosition) {
        this.selectedItemPosition = selectedItemPosition;
    }

    public final String getInputText() {
        return inputText;
    }

    public final void setInputText(String inputText) {
        this.inputText = inputText;
    }
    /**
     * Stores 42 as "42", so getInputText returns a String whatever the field type.
     */
    public final void setInputText(int inputText) {
        this.inputText = String.valueOf(inputText);
    }

}
