/*
 * Draws a line chart of a float series onto an Android Canvas, with a labelled Y axis, faint grid
 * lines, a numbered marker per entry, a gradient fill under the line, a goal line with a value
 * tab, and a large caption. The constructor sizes paints from the canvas it gets and takes the Y
 * maximum from the data and the goal. setGrafOfset and SetMargen turn fractions of that canvas
 * into pixel insets. Dibuja reads all this shared state on each call, and setData swaps the series
 * between draws.
 */
package com.bravemex.watertracker;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;

public class GraphC {
	private Paint linea, eje, textoEjex, textoEjey,textomes,textoObjetivo,LineaObjetivo,textoEjey2, rayado, puntoblanco,wallpaint;
	private Canvas can;
	/**
	 * altoDeltextoEjex is the pixel height of a lowercase glyph, and PosicionyCordenadax is the
	 * gap from the bottom margin up to the X axis (that height plus margentextoEjexEje); MAXY
	 * keeps the data-only maximum, before the goal is applied.
	 */
	private float altoDeltextoEjex, PosicionyCordenadax,MAXY;
	private float anchotextoEjey, objetivo, maximoEjey, margentextoEjexEje;
	private float[] datos;
	private int radiopunto, NumeroDeDivisionesEjeY,margensuperior, margeninferior, margenizquierdo, margenderecho,ofsetgraficosuperior,ofsetgraficoinferior,ofsetgraficoderecho,ofsetgraficoizquierdo;
	private String mestexto,unidadejey;
	private Typeface font;
	private Path wallpath;
	Path wallpath2;
	
	/**
	 * Point radius and every text size are fractions of this canvas's width, so they scale with
	 * the screen; the data array is stored, not copied.
	 */
	GraphC(float[] arraydatos,String texto,float objetivo,Canvas can,Typeface  font, String unidaddemedida){
        mestexto= texto;
        this.font= font;
		wallpath2= new Path();
		wallpath= new Path();
		wallpaint= new Paint();
		wallpaint.setAntiAlias(true);
		wallpaint.setAlpha(50);
		unidadejey=unidaddemedida;
		datos = arraydatos;
		
		margensuperior=0;
		margeninferior=0;
		margenizquierdo=0;
		margenderecho=0;
		ofsetgraficosuperior=0;
		ofsetgraficoinferior=0;
		ofsetgraficoderecho=0;
		ofsetgraficoizquierdo=0;
		NumeroDeDivisionesEjeY=4;
		
		
		this.can = can;		
		// Truncated to int: a 1080 px wide canvas gives 9.72, so 9 px, and axis text of 16.2 px.
		radiopunto = (int) (can.getWidth()*0.009);		
		
		eje = new Paint();		
        eje.setColor(Color.rgb(70, 70, 70));
        eje.setStrokeWidth(1);
		
		linea = new Paint();
        linea.setColor(Color.rgb(51, 181, 229));
        linea.setAntiAlias(true);
        linea.setStrokeWidth(4);
		
		LineaObjetivo = new Paint();
        LineaObjetivo.setColor(Color.rgb(255, 82, 21));
        LineaObjetivo.setStrokeWidth(5);
		
		rayado = new Paint();
		rayado.setColor(Color.rgb(150, 150, 150));
        rayado.setAntiAlias(true);
        rayado.setAlpha(50);
        rayado.setStrokeWidth(1);
		
		textoEjex = new Paint();
		textoEjex.setTextAlign(Paint.Align.CENTER);
		textoEjex.setAntiAlias(true);
		textoEjex.setTextSize((float) (can.getWidth()*0.015));
		textoEjex.setColor(Color.rgb(70, 70, 70));
		textoEjex.setTypeface(font);
		
		textoEjey = new Paint();
		textoEjey.setTextAlign(Paint.Align.LEFT);
		textoEjey.setAntiAlias(true);
		textoEjey.setTextSize((float) (can.getWidth()*0.015));
		textoEjey.setColor(Color.rgb(70, 70, 70));
		textoEjey.setTypeface(font);
		
		textoEjey2 = new Paint();
		textoEjey2.setTextAlign(Paint.Align.LEFT);
		textoEjey2.setAntiAlias(true);
		textoEjey2.setTextSize((float) (can.getWidth()*0.025));
		textoEjey2.setColor(Color.rgb(70, 70, 70));
		textoEjey2.setTypeface(font);
		
		textomes= new Paint();
		textomes.setTextAlign(Paint.Align.CENTER);
		textomes.setAntiAlias(true);
		textomes.setTextSize((float) (can.getWidth()*0.05));
		textomes.setColor(Color.rgb(51, 181, 229));
		textomes.setTypeface(font);
		
		textoObjetivo = new Paint();
		textoObjetivo.setTextAlign(Paint.Align.CENTER);
		textoObjetivo.setAntiAlias(true);
		textoObjetivo.setTextSize((float) (can.getWidth()*0.015));
		textoObjetivo.setColor(Color.WHITE);
		textoObjetivo.setTypeface(font);
		
		puntoblanco = new Paint();
		puntoblanco.setColor(Color.WHITE);
		puntoblanco.setAntiAlias(true);
		
		// The search starts at 0, so negative values never become the top of the axis.
		maximoEjey=0;
		for(int l= 0;l<arraydatos.length;l++){
			if(arraydatos[l] >maximoEjey){
				maximoEjey= arraydatos[l] ;
			}			
		}
		MAXY=maximoEjey;
		
		// Raising the maximum to the goal keeps the goal line inside the plot; data peaking at
		// 1800 with a goal of 2000 gives 2000.
		if(maximoEjey<objetivo)
		      maximoEjey= objetivo;
		
		
		this.objetivo = objetivo;
		
		// A tall lowercase letter sets the label height, and a sample six-character number sets
		// the width reserved left of the Y axis.
		Rect bounds = new Rect();
        String letra = "l";
        textoEjex.getTextBounds(letra, 0, letra.length(), bounds );
        this.altoDeltextoEjex= bounds.bottom-bounds.top;
        String numero = "1500.0";
        textoEjex.getTextBounds(numero, 0, numero.length(), bounds );
        this.anchotextoEjey= bounds.right-bounds.left;
        // 3% of canvas height separates X labels from the axis; on a 1920 px canvas that is 57.6
        // px, plus the letter height, to lift the X axis above the bottom margin.
        margentextoEjexEje= (float) (can.getHeight()*0.03);
        PosicionyCordenadax= altoDeltextoEjex+margentextoEjexEje;
        
	}
	/**
	 * Arguments are fractions of the constructor's canvas height (top, bottom) and width (left,
	 * right), truncated to pixels; offsets inset the plotted data inside the axes, while
	 * SetMargen's margins move the axes themselves.
	 */
	void setGrafOfset(float top, float botton, float izquierda, float derecha){
		ofsetgraficosuperior=(int) (can.getHeight()*top);
		ofsetgraficoinferior=(int) (can.getHeight()*botton);
		ofsetgraficoizquierdo=(int) (can.getWidth()*izquierda);
		ofsetgraficoderecho=(int) (can.getWidth()*derecha);
		
	}

	void setEjeColor(int R,int G,int B){
		
		eje.setColor(Color.rgb(R, G, B));
	}
	
	void setEjeStroke(int stroke){
		
		eje.setStrokeWidth(stroke);
	}
	
	
	/**
	 * For example, top 0.1 on a 1920 px tall canvas gives a 192 px margin.
	 */
	void SetMargen(float top, float botton, float izquierda, float derecha){
		
		margensuperior=(int) (can.getHeight()*top);
		margeninferior=(int) (can.getHeight()*botton);
		margenizquierdo=(int) (can.getWidth()*izquierda);
		margenderecho=(int) (can.getWidth()*derecha);
		
		
	}
	
	
	
	
	
	/**
	 * Sizes come from the constructor's canvas while drawing goes to this one, so both need the
	 * same dimensions; the series needs at least two entries.
	 */
	void Dibuja(Canvas can){
		
		    // Every operand is int, so this is integer division: 1080 px with no insets over 31
		    // entries gives 1080/30 = 36, and a one-entry array divides by zero and throws
		    // ArithmeticException.
		    float anchodedia =(can.getWidth()-margenizquierdo-margenderecho-ofsetgraficoizquierdo-ofsetgraficoderecho)/(datos.length-1);
		    
			//Coordenas
			can.drawLine(margenizquierdo + anchotextoEjey+margentextoEjexEje, margensuperior,
					margenizquierdo + anchotextoEjey+margentextoEjexEje, can.getHeight()-margeninferior-PosicionyCordenadax, eje);
			// The X axis ends one day spacing short of the right edge, shifted right by the label
			// column.
			can.drawLine(margenizquierdo + anchotextoEjey+margentextoEjexEje, can.getHeight()-margeninferior-PosicionyCordenadax,
					 can.getWidth()-margenderecho-anchodedia+anchotextoEjey+margentextoEjexEje,can.getHeight()-margeninferior-PosicionyCordenadax, eje);
			
			// The plot origin sits right of the Y-label column plus the left offset, with y
			// measured up from the canvas bottom.
			float ofsetxinicial= margenizquierdo+ofsetgraficoizquierdo+anchotextoEjey+margentextoEjexEje;
			float ofsetyinicial= margeninferior+ofsetgraficoinferior+PosicionyCordenadax;			
			// Pixels per data unit, so maximoEjey reaches the top offset: 1600 px of usable height
			// over a maximum of 2000 gives 0.8.
			float escala = (can.getHeight()-ofsetgraficoinferior-ofsetgraficosuperior-margeninferior-margensuperior-PosicionyCordenadax)/maximoEjey;
						
			//numeros Y grupo de coordenadas			
			for(int j= 0;j<NumeroDeDivisionesEjeY;j++){
				
				// Tick j sits at (j+1)/4 of the maximum, so a maximum of 2000 is labelled 500,
				// 1000, 1500, 2000; the label is lowered by half the text height to center it on
				// the line.
				float alturay= can.getHeight()-ofsetyinicial-((j+1)*(maximoEjey/NumeroDeDivisionesEjeY))*escala;
				can.drawText((""+RedondeaMaximoDosDigitos(((j+1)*(maximoEjey/NumeroDeDivisionesEjeY)))),
						0, alturay+(altoDeltextoEjex/2), textoEjey);
				// A short tick left of the axis, then a faint grid line across the plot.
				can.drawLine(anchotextoEjey+margentextoEjexEje/2, alturay, margenizquierdo + anchotextoEjey+margentextoEjexEje, alturay, eje);
				can.drawLine(margenizquierdo + anchotextoEjey+margentextoEjexEje, alturay,
						can.getWidth()-margenderecho-anchodedia+anchotextoEjey+margentextoEjexEje, alturay, rayado);
				
			}
			
			// The unit label goes one division above the top tick, at 5/4 of the maximum, in the
			// larger font.
			float alturay= can.getHeight()-ofsetyinicial-((NumeroDeDivisionesEjeY+1)*(maximoEjey/NumeroDeDivisionesEjeY))*escala;
			can.drawText(unidadejey, 
					0, alturay+(altoDeltextoEjex), textoEjey2);
						
			wallpath2.reset();
			
			// The fill outline starts radiopunto below the baseline under the first point.
			wallpath2.moveTo(ofsetxinicial, can.getHeight()-ofsetyinicial+radiopunto);		
						
			//dibuja los puntos y escribe los nombres de los dias y numeros Y
			for(int i=0;i<(datos.length-1);i++){
				
				// Each pass draws the segment from entry i to i+1, plus the marker, 1-based day
				// number and X tick for entry i only.
				float x1=ofsetxinicial+(i*anchodedia);
				float y1=can.getHeight()-ofsetyinicial-(datos[i]*escala);
				float x2=ofsetxinicial+((i+1)*anchodedia);
				float y2=can.getHeight()-ofsetyinicial-(datos[i+1]*escala);
				
				can.drawLine(x1, y1,x2, y2, linea);
				can.drawCircle(x1, y1, radiopunto, linea);
				can.drawCircle(x1, y1, (float)(radiopunto*0.5), puntoblanco);
				can.drawText(""+(i+1),x1,can.getHeight()-margeninferior,textoEjex);
				can.drawLine(x1, can.getHeight()-margeninferior-PosicionyCordenadax,
						x1, can.getHeight()-margeninferior-altoDeltextoEjex-(margentextoEjexEje/2), eje);
				
				// Both ends are added each pass, so interior points repeat in the path without
				// changing the filled shape.
				wallpath2.lineTo(x1,y1);
				wallpath2.lineTo(x2,y2);
				
				
								
			}
			
			// The gradient runs from the line's blue at the maximum's height to white at the
			// baseline, clamped beyond that span.
			float alturashadermax=can.getHeight()-ofsetyinicial-(maximoEjey*escala);
			wallpaint.setShader(new LinearGradient(0, alturashadermax, 0, can.getHeight()-ofsetyinicial, Color.rgb(51, 181, 229), Color.WHITE, Shader.TileMode.CLAMP));
			// This closes the outline down under the last point and back to the start; the fill
			// covers the earlier markers at the paint's low alpha.
			wallpath2.lineTo(ofsetxinicial+((datos.length-1)*anchodedia),can.getHeight()-ofsetyinicial+radiopunto);
			wallpath2.lineTo(ofsetxinicial,can.getHeight()-ofsetyinicial+radiopunto);
			can.drawPath(wallpath2, wallpaint);
			
			
			//dibuja el ultimo punto y escribe el ultimo dia
			can.drawCircle(ofsetxinicial+((datos.length-1)*anchodedia), can.getHeight()-ofsetyinicial-(datos[datos.length-1]*escala), radiopunto, linea);
			// The last entry gets its marker, tick and label here, after the fill, with a label
			// equal to the array length.
			can.drawCircle(ofsetxinicial+((datos.length-1)*anchodedia), can.getHeight()-ofsetyinicial-(datos[datos.length-1]*escala), (float)(radiopunto*0.5), puntoblanco);
			can.drawLine(ofsetxinicial+((datos.length-1)*anchodedia), can.getHeight()-margeninferior-PosicionyCordenadax,
					ofsetxinicial+((datos.length-1)*anchodedia), can.getHeight()-margeninferior-altoDeltextoEjex-(margentextoEjexEje/2), eje);
			can.drawText(""+datos.length,ofsetxinicial+((datos.length-1)*anchodedia),
					can.getHeight()-margeninferior,textoEjex);
			
			//Linea Objetivo
			float ObjetivoPosicionY= can.getHeight()-ofsetyinicial-(objetivo*escala);
			// The goal line spans the X axis width at the goal's height; since maximoEjey is at
			// least the goal, it never rises above the top tick.
			can.drawLine(margenizquierdo + anchotextoEjey+margentextoEjexEje, ObjetivoPosicionY, 
					 can.getWidth()-margenderecho-anchodedia+anchotextoEjey+margentextoEjexEje, ObjetivoPosicionY, LineaObjetivo);
			
			wallpath.reset();
			// This outlines a tab hanging below the goal line's right end: down two letter
			// heights, left 80% of the right offset, then up to the line at the full offset. With
			// the default fill style it is drawn solid, and the goal value is written in white at
			// 60% of the offset.
			wallpath.moveTo(can.getWidth()-margenderecho-anchodedia+anchotextoEjey+margentextoEjexEje, ObjetivoPosicionY);
			wallpath.lineTo(can.getWidth()-margenderecho-anchodedia+anchotextoEjey+margentextoEjexEje, altoDeltextoEjex*2+ObjetivoPosicionY);
			wallpath.lineTo((float)(can.getWidth()-margenderecho-anchodedia+anchotextoEjey+margentextoEjexEje-((ofsetgraficoderecho)*0.8)), altoDeltextoEjex*2+ObjetivoPosicionY);
			wallpath.lineTo(can.getWidth()-margenderecho-anchodedia+anchotextoEjey+margentextoEjexEje-(ofsetgraficoderecho), ObjetivoPosicionY);
			wallpath.moveTo(can.getWidth()-margenderecho-anchodedia+anchotextoEjey+margentextoEjexEje, ObjetivoPosicionY);
			can.drawPath(wallpath, LineaObjetivo);
			can.drawText(""+objetivo,(float)(can.getWidth()-margenderecho-anchodedia+anchotextoEjey+margentextoEjexEje-((ofsetgraficoderecho)*0.6)),
					(float)(altoDeltextoEjex*2+ObjetivoPosicionY-(altoDeltextoEjex*0.5)), textoObjetivo);
			
			//Escribe numero de mes en grande
			can.drawText(mestexto, (float)(can.getWidth()*0.85), margensuperior+(ofsetgraficosuperior/2), textomes);
		
		
	}
	
	 /**
	  * If the fractional part, counted in hundredths, is not a whole number of tenths, the value
	  * is rounded to two decimals, otherwise to one. For example, 2.25 gives 25 % 10 = 5 and stays
	  * 2.25, while 562.5 gives 50 % 10 = 0 and stays 562.5.
	  */
	 float RedondeaMaximoDosDigitos(float valorx){
		float n =Math.abs(valorx);
			int in =(int) n;
			float fp =n - in;
			
			fp*= 100;
			if(fp%10>0) 
			valorx =(Math.round(valorx*100)/100f);
			else valorx =(Math.round(valorx*10)/10f);
		
		return valorx;
	}	
	
	/**
	 * Replaces the data and the label, and takes the Y maximum from the new array and the goal, as
	 * the constructor does. The array is stored as given, not copied.
	 */
	void setData(float[] dataimport, String mes){
		datos= dataimport;
		// Starting from the goal floored at 0 yields the same larger of data maximum and goal as
		// the constructor; MAXY is not updated here.
		maximoEjey=Math.max(0, objetivo);
		for(float dato : datos) if(dato>maximoEjey) maximoEjey=dato;
		mestexto=mes;// poner el mes de lo graficado
		
		
		
	}
		
	

}
