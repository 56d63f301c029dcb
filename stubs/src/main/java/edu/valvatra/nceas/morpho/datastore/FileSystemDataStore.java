// Stand-in for Morpho's datastore.FileSystemDataStore (host program Morpho, no registry serves
// it): the local store of documents, one file per id (scope.number.revision) under
// <config directory>/data/<scope>/<number.revision>.
package edu.valvatra.nceas.morpho.datastore;

import edu.valvatra.nceas.morpho.Morpho;
import edu.valvatra.nceas.morpho.framework.ConfigXML;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Morpho's local document store. */
public class FileSystemDataStore
{
	public FileSystemDataStore(Morpho morpho)
	{
	}

	/** @return the stored file of the document with this id */
	public File openFile(String id) throws FileNotFoundException
	{
		File file = fileOf(id);
		if (!file.isFile())
			throw new FileNotFoundException("no document " + id + " in the local store (" + file + ")");
		return file;
	}

	/** Stores the document text under the id (replacing what was there) and returns its file. */
	public File saveFile(String id, String text) throws IOException
	{
		File file = fileOf(id);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private File fileOf(String id)
	{
		int dot = id.indexOf('.');
		File data = new File(ConfigXML.getConfigDirectory(), "data");
		return dot < 0 ? new File(data, id) : new File(new File(data, id.substring(0, dot)), id.substring(dot + 1));
	}
}
