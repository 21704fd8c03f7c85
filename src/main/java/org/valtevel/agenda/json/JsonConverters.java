/*
 * Holds an optional Android Context and does no other work.
 */
package org.valtevel.agenda.json;

import android.content.Context;

public class JsonConverters
{

   private Context mContext;

   public JsonConverters ()
   {

   }

   public JsonConverters (Context context)
   {
      mContext = context;
   }
}
