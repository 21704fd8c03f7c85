package org.valtevel.agenda.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.valtevel.agenda.model.Contact;

/**
 * Access to the contact table. The DatabaseManager is held per instance, so close() on one
 * ContactDao leaves the others working.
 */
public class ContactDao{
	
	private DatabaseManager baseDAO;
	private SQLiteDatabase database;
	/**
	 * Order matters: getContentValues maps these by index 0–9. The id column is left out so
	 * SQLite's AUTOINCREMENT assigns it.
	 */
	private String[] COLUMNS = {
			DatabaseManager.CONTACT_CATEGORY,
			DatabaseManager.CONTACT_NAME,
			DatabaseManager.CONTACT_EMAIL,
			DatabaseManager.CONTACT_PHONE,
			DatabaseManager.CONTACT_CELULAR,
			DatabaseManager.CONTACT_FUNCTION,			
			DatabaseManager.CONTACT_FACEBOOK,
			DatabaseManager.CONTACT_TWITTER,
			DatabaseManager.CONTACT_YOUTUBE,
			DatabaseManager.CONTACT_TYPE
	};
	
	public ContactDao(Context mContext) {
		baseDAO = DatabaseManager.getInstance(mContext);
	}
	
	/**
	 * @description fecha a conexao com a base de dados
	 */
	public synchronized void close() 
	{
		if (baseDAO != null) {
			baseDAO.close();
		}
		baseDAO = null;
	}
	
	/**
	 * @description verifica se a base de dados está habilitada por leitura
	 */
	public boolean isOpen() {
		// getReadableDatabase opens the database if it is closed, so the check reflects the state
		// after opening.
		database = baseDAO.getReadableDatabase(); 
		return database.isOpen();
	}
	
	/**
	 * insere um contato na base de dados interna
	 * @param contact objeto do tipo Contact a ser salvo
	 * @see Contact
	 */
	public void insert (Contact contact) {
		// Each insert opens and then closes the database. Failures are only printed, so the caller
		// cannot tell whether the row was written.
		ContentValues values = getContentValues(contact);
		database = baseDAO.getWritableDatabase();
		try {
			database.insert(DatabaseManager.TABLE_CONTACT, null, values);		
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.close();
		}
	}
	
	/**
	 * insere uma lista de contatos na base de dados interna
	 * @param list lista de objetos do tipo Contact a ser salvo
	 * @see Contact
	 */
	public void insertAll(List<Contact> list) {

		// Null entries are skipped. Each contact goes through insert, so the database is opened
		// and closed once per element.
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				Contact contact = list.get(i);
				if (contact != null) {
					insert(contact);
				}
			}
		} 
	}
	
	/**
	 * remove um contato especifico da base local
	 * @param localid identificador do contato
	 * @return inteiro o valor resultante da operação
	 */
	public int delete(String localid) {
		// Returns 0 when no row has that id or the delete fails.
		int rowsDeleted = 0;
		database = baseDAO.getWritableDatabase();

		try
		{
			rowsDeleted = database.delete(DatabaseManager.TABLE_CONTACT, DatabaseManager.CONTACT_ID + " =?", new String[]{ localid }); 
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally{
			database.close();
		}
		return rowsDeleted;
	}
	
	/**
	 * retorna todos os itens da tabela de Contato
	 * @return lista de objetos do tipo Contact 
	 */
	public List<Contact> getAllContacts() {

		ArrayList<Contact> contacts = new ArrayList<Contact>();

		// Ordered by category, then name. Values are read by column name, so the positions marked
		// in the query are not relied on.
		String query = " select " 
				/* 0 */	+ DatabaseManager.CONTACT_ID
				/* 1 */	+ ", " + DatabaseManager.CONTACT_CATEGORY
				/* 2 */	+ ", " + DatabaseManager.CONTACT_NAME
				/* 3 */	+ ", " + DatabaseManager.CONTACT_EMAIL
				/* 4 */	+ ", " + DatabaseManager.CONTACT_PHONE
				/* 5 */	+ ", " + DatabaseManager.CONTACT_CELULAR
				/* 6 */	+ ", " + DatabaseManager.CONTACT_FUNCTION 
				/* 7 */	+ ", " + DatabaseManager.CONTACT_FACEBOOK
				/* 8 */	+ ", " + DatabaseManager.CONTACT_TWITTER
				/* 9 */	+ ", " + DatabaseManager.CONTACT_YOUTUBE
				/* 10 */	+ ", " + DatabaseManager.CONTACT_TYPE
			    + "  from " + DatabaseManager.TABLE_CONTACT + " order by category, name";

		Contact contact;
		
		// Unlike insert and delete, this leaves the database open after reading.
		database = baseDAO.getReadableDatabase();

		try {
			Cursor c = database.rawQuery(query, null);
			try {
				if (c.moveToFirst()) {
					do {
						contact = new Contact();
						contact.setId_contact(c.getLong(c.getColumnIndex(DatabaseManager.CONTACT_ID)));
						contact.setCategory(c.getString(c.getColumnIndex(DatabaseManager.CONTACT_CATEGORY)));
						contact.setName(c.getString(c.getColumnIndex(DatabaseManager.CONTACT_NAME)));
						contact.setEmail(c.getString(c.getColumnIndex(DatabaseManager.CONTACT_EMAIL)));
						contact.setPhone(c.getString(c.getColumnIndex(DatabaseManager.CONTACT_PHONE)));
						contact.setCelular(c.getString(c.getColumnIndex(DatabaseManager.CONTACT_CELULAR)));
						contact.setFunction(c.getString(c.getColumnIndex(DatabaseManager.CONTACT_FUNCTION)));
						contact.setFacebook(c.getString(c.getColumnIndex(DatabaseManager.CONTACT_FACEBOOK)));
						contact.setTwitter(c.getString(c.getColumnIndex(DatabaseManager.CONTACT_TWITTER)));
						contact.setYoutube(c.getString(c.getColumnIndex(DatabaseManager.CONTACT_YOUTUBE)));
						contact.setType(c.getString(c.getColumnIndex(DatabaseManager.CONTACT_TYPE)));
						contacts.add(contact);
					} while (c.moveToNext());
				}
			} finally {
				c.close();
			}
		} catch (Exception e) {e.printStackTrace(); }
		// Any failure yields the rows read so far, or an empty list.
		return contacts;
	}
	
	/**
	 * @hidden
	 * @param contact objeto do tipo Contact
	 * @description obtem todos os campos do objeto e transforma em ContentValues
	 * para ser usado nas operacoes de banco de dados
	 * @return valor de formato ContentValues
	 */
	private ContentValues getContentValues(Contact contact) {

		ContentValues values = new ContentValues();

		values.put(COLUMNS[0], contact.getCategory());
		values.put(COLUMNS[1], contact.getName());
		values.put(COLUMNS[2], contact.getEmail());
		values.put(COLUMNS[3], contact.getPhone());
		values.put(COLUMNS[4], contact.getCelular());
		values.put(COLUMNS[5], contact.getFunction());
		values.put(COLUMNS[6], contact.getFacebook());
		values.put(COLUMNS[7], contact.getTwitter());
		values.put(COLUMNS[8], contact.getYoutube());
		values.put(COLUMNS[9], contact.getType());
		
		return values;
	}
}
