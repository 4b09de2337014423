/*
 * Extracts every entry of a zip archive, read with GBK names, under a target directory on the
 * calling thread. open builds the reader, setHandler installs optional callbacks, and unZip walks
 * the entries: directories are created, each file entry may be redirected or skipped by the
 * handler's onStartZip(File), then copied in chunks with percent progress and a finish or
 * interrupt callback. unZip closes the archive after a full pass, so one reader extracts once.
 */
package com.lordator.file.file.zip;

import com.lordator.common.net.io.FlowReader;
import com.lordator.file.file.FileWriter;
import org.apache.tools.zip.ZipFile;
import org.apache.tools.zip.ZipEntry;
import com.lordator.utils.file.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Locale;

/**
 * 
 *         zip file reader. (sync)
 */
public final class FileZipReader
{
	private IZipHandle handler = null;
	private File targetDir = null;
	private ZipFile archive = null;
	private int bufferSize = 8192;
	
	/**
	 * Sample run that extracts into ".tmp" files and renames each on finish by stripping that
	 * suffix.
	 */
	public static void main( String[] a )
	{
		String zipFile = "D:\\MySQL(绿色版).zip";
		String toPath = "D:\\MSC企业版";
		
		File zFile = new File( zipFile );
		File f = new File( toPath );		
		FileZipReader reader = FileZipReader.open( zFile );
		reader.setHandler( new IZipHandle()
		{			
			@Override
			public File onStartZip( File p_oFile )
			{	
				File tmpTarget = FileUtils.appedFileName( p_oFile , ".tmp" );
				System.out.println( "______________  onStartZip  " + tmpTarget );				
				return tmpTarget;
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
			}			
			@Override
			public void onFinishFile( File p_oFile )
			{				
				File toFile = FileUtils.deleteLastFileName( p_oFile , ".tmp" );
				p_oFile.renameTo( toFile );				
				System.out.println( "______________  onFinishFile  file = " + p_oFile );		
			}			
			@Override
			public void onFinishAll()
			{				
				System.out.println( "______________  onFinishAll  " );		
			}
		} );
		reader.unZip( f );	 
		reader.close();
	}

	/**
	 * open a zip file by the input zip.
	 * 
	 * @param p_oFile
	 * @return the reader, or null when the zip can not be opened
	 */
	public static FileZipReader open( File p_oFile )
	{         
		// Any failure opening the archive is printed and turned into a null result, so callers
		// must check it.
		FileZipReader tmpFileZipReader = null;
		try
		{
			tmpFileZipReader = new FileZipReader( p_oFile );
		}
		catch( Throwable e )
		{
			e.printStackTrace();
		}
		return tmpFileZipReader;		
	}

	private FileZipReader( File p_oFile ) throws Throwable
	{		
		handler = null;
		targetDir = null;
		archive = null;
		bufferSize = 8192;
		archive = new ZipFile( p_oFile , "GBK" );		
	}

	/**
	 * close the inner zip file.
	 */
	public synchronized void close()
	{
		if( archive != null )
		{
			try
			{
				archive.close();
			}
			catch( IOException e )
			{
				e.printStackTrace();
			}
			archive = null;
			handler = null;
			targetDir = null;
		}
	}

	/**
	 * Sizes above 1024 are capped to 1024, so after this call the buffer is at most 1024 bytes;
	 * the 8192 default holds only until then.
	 */
	public void setBufferSize( int p_iSize )
	{
		bufferSize = p_iSize;
		bufferSize = Math.min( bufferSize , 1024 );
	}

	public void setHandler( IZipHandle p_oHandle )
	{
		handler = p_oHandle;
	}
	
	/**
	 * unzip the zip file to the target directory.<BR/>
	 * 1.zip succ the target dir will contain the zip files.<BR/>
	 * 2.zip fail the target dir will contain the did-zip files.
	 * 
	 * @param p_oTargetDir
	 */
	public boolean unZip( File p_oTargetDir )
	{
		// Returns true only when every entry was handled without an exception; any throw stops the
		// loop, reports the file in progress through onInterruptFile and returns false, leaving
		// the archive open for close().
		File tmpTargetFile = null;
		boolean bSucc = false;
		if( handler != null )
		{
			handler.onStartZip();
		}		
		targetDir = p_oTargetDir;
		Enumeration<ZipEntry> enumrate = archive.getEntries();
		try
		{
			while( enumrate.hasMoreElements() )
			{
				ZipEntry entry = enumrate.nextElement();
				String z = entry.getName();
				tmpTargetFile = new File( targetDir.getPath() + File.separatorChar + z );
				// entries that would land outside the target directory are skipped
				if( !tmpTargetFile.getCanonicalPath().startsWith( targetDir.getCanonicalPath() + File.separator ) )
				{
					tmpTargetFile = null;
					continue;
				}
				if( entry.isDirectory() )
				{
					tmpTargetFile.mkdirs();
					tmpTargetFile = null;
					continue;
				}
				File file = tmpTargetFile.getParentFile();
				if( !file.exists() )
				{
					file.mkdirs();
				}
				// A null return from onStartZip skips this entry; an exception from it is printed
				// and the original path is kept.
				if( handler != null )
				{
					try
					{
					tmpTargetFile = handler.onStartZip( tmpTargetFile );
					}
					catch( Throwable e )
					{
						e.printStackTrace();
					}
				}				
				if( tmpTargetFile == null )
				{
					continue;
				}

				// Reads the entry through a 1048576-byte buffer and copies it to the file in
				// bufferSize chunks.
				FlowReader is = FlowReader.createFlowReader( archive.getInputStream( entry ) , 1048576 );
				long s = entry.getSize(); 
				long tmpHasRead = 0;
				byte[] bCaChe = new byte[bufferSize];
				FileWriter tmpWriter = FileWriter.createFileWriter( tmpTargetFile );				
				int read = -1;
				float fRatio = 0;
				if( tmpWriter != null
				 && is != null )
				{
					// Progress is in percent of the entry's declared size, e.g. 300 of 1200 bytes
					// gives 25.0.
					while( ( read = is.read( bCaChe ) ) > 0 )
					{
						tmpWriter.write( bCaChe , 0 , read );
						tmpHasRead += read;
						fRatio = (float) tmpHasRead / s;
						fRatio = Float.parseFloat( String.format( Locale.ROOT , "%.10f" , fRatio * 100 ) );
						if( handler != null )
						{
							handler.onFileProcess( fRatio );
						}
					}					
				}
				if( tmpWriter != null )
				{
					tmpWriter.close();
				}
				if( is != null )
				{
					is.close();
				}
				// Finish is reported only when both the stream and the writer opened; otherwise
				// the entry is reported as interrupted with a NullPointerException describing
				// that.
				if( handler != null
				 && is != null
				 && tmpWriter != null )
				{
					handler.onFinishFile( tmpTargetFile );					
				}
				else
				{
					if( handler != null )
					{
						handler.onInterruptFile( 
								tmpTargetFile , 
								new NullPointerException( "reader == null || writer == null " ) );
					}
				}				
				tmpTargetFile = null;				
			}
		}
		catch( Throwable e )
		{
			e.printStackTrace();
			if( handler != null )
			{
				handler.onInterruptFile( tmpTargetFile , e );
			}
			return bSucc;
		}
		// onFinishAll and the archive close run only after a full pass without exceptions.
		if( handler != null )
		{
			handler.onFinishAll();
		}
		bSucc = true;
		try
		{
			archive.close();
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
		archive = null;		
		return bSucc;
	}	
}
