package dpe.belleRenCloud.dialog;

import dpe.belleRen.R;
import dpe.belleRen.TranslationContext;

/**
 * The types of a parcours with the constant stored in the parcours' "type" field.
 */
public enum EParcoursType {
	Parcours(R.string.ParcoursInfo_type_P_parcours, "P"),
	Field(R.string.ParcoursInfo_type_F_field, "F"),
	Target(R.string.ParcoursInfo_type_T_target, "T"),
	Cinema(R.string.ParcoursInfo_type_C_cinema, "C");

	private int translation_key;
	private String typeConst;

	private EParcoursType(int translation_key, String typeConst) {
		this.translation_key = translation_key;
		this.typeConst = typeConst;
	}

	/**
	 * Returns the translated name, which spinners show.
	 */
	public String toString() {
		return TranslationContext.getInstance().getTranslation(translation_key);
	}

	public String getTypeConst() {
		return typeConst;
	}
}
