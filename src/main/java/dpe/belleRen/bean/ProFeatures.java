/*
 * Lists the subscription features, each tied to a string resource id for its label, a setting-key
 * string and a one-letter type code, all fixed when the constant is built.
 */
package dpe.belleRen.bean;

import dpe.belleRen.R;
import dpe.belleRen.TranslationContext;

public enum ProFeatures
	{
		FEATURE_STAT( R.string.userAbo_feature_S, "dFeatEndS", "S" ), 
		FEATURE_GPS( R.string.userAbo_feature_G, "dFeatEndgt", "G" ), 
		FEATURE_RANKING( R.string.userAbo_feature_R, "dFeatEndRa", "R" ), 
		FEATURE_TARGETS( R.string.userAbo_feature_Z, "dFeatEndPT", "Z" ), 
		FEATURE_COMMENT( R.string.userAbo_feature_C, "dFeatEndPT", "Z" ),
		FEATURE_TRAINING( R.string.userAbo_feature_T, "dFeatEndTr", "T" );

		private int translation_key;
		private String settingConst;
		private String constType;

		private ProFeatures( int translation_key, String settingConst, String constType )
		{
			this.translation_key = translation_key;
			this.settingConst = settingConst;
			this.constType = constType;
		}

		public String toString()
		{
			// Looks up the label through the current TranslationContext instance, so printed or
			// listed constants show translated text; name() still gives the constant itself.
			return TranslationContext.getInstance().getTranslation( translation_key );
		}

		public String getSettingConst()
		{
			return settingConst;
		}

		public String getConstType()
		{
			return constType;
		}
	}
