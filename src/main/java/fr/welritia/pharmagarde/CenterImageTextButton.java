/*
 * Draws the button's left compound drawable and its text as one block centred across the width.
 * The constructor pins the content to the left, then onDraw measures the block and shifts the
 * canvas by half the free width before the normal drawing runs.
 */
package fr.welritia.pharmagarde;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/**
 * Bouton qui dessine son image (drawableLeft) et son texte centrés ensemble, au lieu de coller
 * l'image au bord gauche.
 */
public class CenterImageTextButton extends Button {

	public CenterImageTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Left gravity makes the base drawing start at the left padding, so the single shift in
		// onDraw centres the block; a centre gravity would shift it twice.
		setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable image = getCompoundDrawables()[0];
		// The whole text is measured as one line, so the width assumes the label does not wrap.
		float largeur = getPaint().measureText(getText().toString());
		if (image != null) {
			largeur += image.getIntrinsicWidth() + getCompoundDrawablePadding();
		}
		// on décale le tout pour que l'image et le texte soient au milieu du bouton
		float espace = getWidth() - getPaddingLeft() - getPaddingRight() - largeur;
		// save and restore keep the translation from reaching whatever draws on this canvas
		// afterwards.
		canvas.save();
		// Example: a width of 300 with paddings of 20 and 20 and a block of 160 leaves 100 free,
		// so the shift is 50. A block wider than the room is never shifted left.
		canvas.translate(Math.max(0, espace / 2), 0);
		super.onDraw(canvas);
		canvas.restore();
	}
}
