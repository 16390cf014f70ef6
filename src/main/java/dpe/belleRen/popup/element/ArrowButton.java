/*
 * A button that keeps a fixed position index and one attached value of any type, so a shared click
 * listener can tell which button was pressed and what data it carries.
 */
package dpe.belleRen.popup.element;

import android.content.Context;

import androidx.appcompat.widget.AppCompatButton;

public class ArrowButton<Obj> extends AppCompatButton
{
    private final int index;
    private Obj       object;

    public ArrowButton(Context context,
                       int index)
    {
        super(context);
        this.index = index;
    }

    public final int getIndex()
    {
        return index;
    }

    public final Obj getObject()
    {
        return object;
    }

    public final void setObject(Obj object)
    {
        this.object = object;
    }

}
