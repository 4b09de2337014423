/*
 * Writes files and directory trees into a zip stream with GBK entry names. open wraps a file or
 * stream and setHandler installs optional callbacks. zip(File) stores everything under a directory
 * with names relative to it, zip(List) and putFile add individual files, and putFileToZipFile adds
 * an in-memory entry. Each file goes through putFile, which lets the handler replace or skip it
 * and reports percent progress; close finishes the zip stream, which the archive needs to be
 * complete.
 */
package com.lordator.file.file.zip;

import com.lordator.common.net.io.FlowReader;
import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipOutputStream;
import com.lordator.utils.array.ListUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Locale;

/**
 * 
 *         简易zip压缩器。
 */
public final class FileZipWriter
{
	private ZipOutputStream zipOutput = null;
	private File rootDir = null;
	private IZipHandle handler = null;
	private int bufferSize = 8192;

	/**
	 * Sample run zipping a directory with a handler that prints each callback.
	 */
	public static void main( String[] a ) throws Throwable
	{
		File f = new File( "D:\\new" );
		FileZipWriter writer = FileZipWriter.open( new File( "D:\\MSC企业版.zip" ) );
		writer.setHandler( new IZipHandle()
		{
			@Override
			public File onStartZip( File p_oFile )
			{
				System.out.println( "______________  onStartZip  " + p_oFile );
				return p_oFile;
			}

			@Override
			public void onStartZip()
			{

			}

			@Override
			public void onInterruptFile( File p_oFile , Throwable p_oErr )
			{
				System.out.println( "______________  onInterruptFile  file = " + p_oFile );
			}

			@Override
			public void onFileProcess( float p_fRatio )
			{
				System.out.println( "______________  onFileProcess  fRatio = " + p_fRatio );
			}

			@Override
			public void onFinishFile( File p_oFile )
			{
				System.out.println( "______________  onFinishFile  file = " + p_oFile );
			}

			@Override
			public void onFinishAll()
			{
				System.out.println( "______________  onFinishAll  " );
			}
		} );
		writer.zip( f );
		writer.close();
	}

	/**
	 * 带回调方法压缩.<p>
	 * in->zip file<br>
	 * file list->zip file
	 */
	private synchronized boolean zipFiles( List<File> p_oFs )
	{
		// Directories get an entry named by their path relative to rootDir plus '/', e.g. rootDir
		// "/data" and "/data/a/b" give "a/b/", then their children are added by recursion. A file
		// that putFile rejects stops the walk with false; null items are skipped.
		boolean bResult = false;
		if( p_oFs == null
		 || p_oFs.isEmpty() )
		{
			return bResult;
		}

		try
		{
			for( File tmpFile : p_oFs )
			{
				if( tmpFile == null )
				{
					continue;
				}
				if( tmpFile.isDirectory() )
				{
					// substring drops rootDir's path and the separator after it.
					String origin = tmpFile.getPath().substring( rootDir.getPath().length() + 1 );
					String s = origin + "/";
					ZipEntry z = new ZipEntry( s );
					zipOutput.putNextEntry( z );
					zipFiles( ListUtils.makeList( tmpFile.listFiles() ) );
				}
				else
				{
					if( !putFile( tmpFile ) )
					{
						return false;
					}
				}
			}
			bResult = true;
		}
		catch( Throwable e )
		{
			e.printStackTrace();
		}
		return bResult;
	}

	/**
	 * Returns null, after printing the error, when the output file cannot be created.
	 */
	public static FileZipWriter open( File p_oFile )
	{
		FileZipWriter tmpWriter = null;
		Throwable err = null;
		try
		{
			FileOutputStream tmpOutputStream = new FileOutputStream( p_oFile );
			tmpWriter = new FileZipWriter( tmpOutputStream );
		}
		catch( Throwable e )
		{
			err = e;
		}
		if( err != null )
		{
			err.printStackTrace();
		}
		return tmpWriter;
	}

	public static FileZipWriter open( OutputStream p_oStream )
	{
		return new FileZipWriter( p_oStream );
	}

	private FileZipWriter( OutputStream p_oStream )
	{
		zipOutput = new ZipOutputStream( p_oStream );
		zipOutput.setEncoding( "GBK" );
	}

	/**
	 * close,close the all zip flow.
	 */
	public synchronized void close()
	{
		// Errors while closing the zip stream are ignored.
		if( zipOutput != null )
		{
			try
			{
				zipOutput.close();
			}
			catch( Exception e )
			{
			}
			zipOutput = null;
			rootDir = null;
			handler = null;
		}
	}

	/**
	 * <pre>
	 * in-->zip file
	 * </pre>
	 */
	public synchronized boolean putFile( File p_oFile )
	{
		// Returns true only when the file's bytes were written and its entry closed. A missing
		// file is reported via onInterruptFile with FileNotFoundException, and a null from
		// onStartZip skips the file with false.
		boolean bPutResult = false;
		File targetFile = null;
		try
		{
			if( p_oFile == null
			 || !p_oFile.exists() )
			{
				if( handler != null )
				{
					handler.onInterruptFile(
							p_oFile ,
							new FileNotFoundException() );
				}
				return bPutResult;
			}
			targetFile = p_oFile;
			if( handler != null )
			{
				try
				{
				targetFile = handler.onStartZip( targetFile );
				}
				catch( Throwable e )
				{
					e.printStackTrace();
				}
			}			
			if( targetFile != null )
			{
				String tmpTarget = null;
				FlowReader tmpReader = FlowReader.createFlowReader( targetFile , 1048576 );
				// Without a root, as before any zip(File) call, the entry is just the file name;
				// with one it is the path relative to the root.
				if( rootDir == null )
				{
					tmpTarget = targetFile.getName();
					zipOutput.putNextEntry( new ZipEntry( tmpTarget ) );
				}
				else
				{
					tmpTarget = targetFile.getPath().substring( rootDir.getPath().length() + 1 );
					zipOutput.putNextEntry( new ZipEntry( tmpTarget ) );
				}
				long s = targetFile.length();
				long r = 0;
				float fRatio = 0;
				int iWrite = 0;
				byte[] bCache = new byte[bufferSize];				
				try
				{
					// Progress is in percent of the file length, e.g. 4096 of 16384 bytes gives
					// 25.0.
					while( ( iWrite = tmpReader.read( bCache ) ) > 0 )
					{
						zipOutput.write( bCache , 0 , iWrite );
						r += iWrite;
						fRatio = (float) r / s;
						fRatio = Float.parseFloat( String.format( Locale.ROOT , "%.10f" , fRatio * 100 ) );
						if( handler != null )
						{
							handler.onFileProcess( fRatio );
						}
					}
					zipOutput.closeEntry();
					tmpReader.close();
					bPutResult = true;				
					// A throwing onFinishFile is printed but does not undo the true result.
					if( handler != null )
					{
						try
						{
						handler.onFinishFile( targetFile );
						}
						catch( Throwable e )
						{
							e.printStackTrace();
						}
					}				
				}
				catch( Throwable e )
				{
					// Errors while copying are reported through onInterruptFile and leave the
					// result false.
					e.printStackTrace();
					if( handler != null )
					{
						handler.onInterruptFile( targetFile , e );
					}
				}
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		return bPutResult;
	}

	/**
	 * in-->zip file
	 */
	public synchronized void putFileToZipFile( String p_sInputName , byte[] p_bData )
	{
		// Stores the array as one entry under the given name; errors are printed, not returned.
		try
		{
			zipOutput.putNextEntry( new ZipEntry( p_sInputName ) );
			zipOutput.write( p_bData );
			zipOutput.closeEntry();
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * in->zip file
	 */
	public synchronized void putFilesToZipFile( File[] p_oFiles )
	{
		try
		{
			for( File tmpFile : p_oFiles )
			{
				putFile( tmpFile );
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	/**
	 * Sizes above 1024 are capped to 1024, replacing the 8192 default.
	 */
	public void setBufferSize( int p_iSize )
	{
		bufferSize = p_iSize;
		bufferSize = Math.min( bufferSize , 1024 );
	}

	public void setEncoding( String p_sEncoding )
	{
		zipOutput.setEncoding( p_sEncoding );
	}

	public void setHandler( IZipHandle p_oHandler )
	{
		handler = p_oHandler;
	}
	
	/**
	 * zip all files under the given directory.
	 */
	public synchronized boolean zip( File p_oDir )
	{
		// onStartZip and onFinishAll bracket the walk whether it succeeds or not; a missing
		// directory returns false without callbacks. rootDir stays set, so later putFile calls
		// name entries relative to it.
		boolean bSuccResult = false;
		if( p_oDir == null
		 || !p_oDir.exists() )
		{
			return bSuccResult;
		}		
		rootDir = p_oDir;
		if( handler != null )
		{
			handler.onStartZip();
		}
		bSuccResult = zipFiles( ListUtils.makeList( rootDir.listFiles() ) );	
		if( handler != null )
		{
			handler.onFinishAll();
		}
		return bSuccResult;
	}

	/**
	 * 带回调方法压缩.
	 */
	public synchronized boolean zip( List<File> p_oFiles )
	{
		// Same callback bracketing over a copy of the list; rootDir is not set here, so entries
		// take names relative to a root left by an earlier zip(File), or their bare file names.
		boolean bSuccResult = false;
		if( p_oFiles == null
		 || p_oFiles.isEmpty() )
		{
			return bSuccResult;
		}
		if( handler != null )
		{
			handler.onStartZip();
		}
		bSuccResult = zipFiles( ListUtils.makeList( p_oFiles ) );
		if( handler != null )
		{
			handler.onFinishAll();
		}
		return bSuccResult;
	}
}
