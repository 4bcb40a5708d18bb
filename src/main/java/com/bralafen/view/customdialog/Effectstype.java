/*
 * Enumerates the dialog animation styles, each constant tying a name to the BaseEffect subclass
 * that implements it, so an effect class is picked by choosing a constant.
 */
package com.bralafen.view.customdialog;

public enum Effectstype {
	Fadein(FadeInEffect.class), Slideleft(SlideLeftEffect.class), Slidetop(
			SlideTopEffect.class), SlideBottom(SlideBottomEffect.class), Slideright(
			SlideRightEffect.class), Fall(FallEffect.class), Newspager(
			NewspaperEffect.class), Fliph(FlipHorizontalEffect.class), Flipv(
			FlipVerticalEffect.class), RotateBottom(RotateBottomEffect.class), RotateLeft(
			RotateLeftEffect.class), Slit(SlitEffect.class), Shake(
			ShakeEffect.class), Sidefill(SideFillEffect.class);

	private Class<? extends BaseEffect> effectsClazz;
	/**
	 * Enum constructors are implicitly private, and each constant above passes its class in here.
	 */
	private Effectstype(Class<? extends BaseEffect> mclass) {
		effectsClazz = mclass;
	}



}
