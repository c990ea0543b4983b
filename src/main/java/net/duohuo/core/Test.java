/*
 * A standalone tool that walks a resource folder recursively and rewrites each .xml file it finds.
 * Every "TextView" in a layout becomes the full TypefaceTextView class name. main starts print at
 * the root. print recurses into subfolders first and then passes each .xml file to readFile.
 * readFile buffers the whole file as UTF-8, then writes the result to the same name in the file's
 * parent folder.
 */
package net.duohuo.core;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

//遍历指定目录及子目录下的所有文件，重新写出到对应目录，相对路径不变
//将视图中的TextView控件替换为我们自定义的TypefaceTextView
public class Test {
	
	public static void main(String[] args) {
		//你想要输出的项目下的资源文件位置
	    File file = new File("E:\\magappx-android\\app\\src\\main\\res");
		print(file,0);
	}
	
	/**
	 * Here i counts nesting depth; each recursive call passes i+1.
	 */
	public static void print(File file,int i){
		    File[] files = file.listFiles();
		    for (int j = 0; j < files.length; j++) {
		    	// A folder is recursed into and then reaches the .xml check below, which skips it
		    	// because it is a directory.
		    	if (files[j].isDirectory()){
		    		print(files[j],i+1);
		    	}
		    	//输出的目标目录
			    File f2 = new File(files[j].getParent().replace("E:", "E:"));
			    File f3 = new File(files[j].getAbsolutePath());
			    if(!f3.isDirectory() && f3.getName().endsWith(".xml")){
			    	String name = f3.getName();
			    	// Here j is the position inside the current folder only, so the printed count
			    	// restarts at 1 in every folder.
			    	readFile(f3.getAbsolutePath(),name,j,f2);
			    }
		    }
	}
	
	public static void readFile(String path,String fileName,int index,File outDir){
		String readInPath = path;//从那个文件读
		
	    try {
	    	
	    	BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(readInPath),"utf-8"));	    
	    	StringBuffer sb = new StringBuffer();
	    	String line = null;
	    	while( (line = br.readLine()) != null){
	    		
	    		// replace changes every occurrence on the line, so both "<TextView" and
	    		// "</TextView>" are rewritten.
	    		if(line.indexOf("TextView") != -1 ){
		    		if(line.indexOf("TextView") != -1)
		    			line = line.replace("TextView","net.duohuo.magappx.common.view.TypefaceTextView");
	    		}

	    		// Lines are joined with the platform separator, so on Windows the output uses CRLF
	    		// whatever the input used.
	    		sb.append(line).append(System.getProperty("line.separator"));
	    	}
	    	// The whole file is buffered and the reader closed before PrintWriter truncates the
	    	// same path.
	    	br.close();
	    	if(!outDir.exists()){
	    		outDir.mkdirs();
	    		System.out.println("已成功创建输出文件夹："+outDir);
	    	}
	    		
	    	PrintWriter pw = new PrintWriter(outDir+"\\"+fileName, "utf-8");
			pw.write(sb.toString().toCharArray());
			pw.flush();
			pw.close();
			System.out.println("第 "+(index+1)+" 个文件"+"   "+readInPath+"  已成功输出到    "+outDir+"\\"+fileName);
			
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	}
	
	
	
}
