#!/usr/bin/env bash
# The all-files command: compiles EVERY file of src/main/java and stubs/java (not just the compile set) against
# the build's class path, kotlinc first (reading the Java sources too), then javac, and prints the number of
# errors per package. The shipped partial R.java files are left out (the aapt R classes stand in their place).
# Usage: bash scripts/all-files.sh        (logs in target/all-files/)
set -uo pipefail
cd "$(dirname "$0")/.."
A=target/all-files; rm -rf $A; mkdir -p $A/kt $A/jc
mvn -q -B generate-sources >/dev/null || { echo "generate-sources failed"; exit 1; }
mvn -q -B dependency:build-classpath -Dmdep.outputFile=$A/cp.txt -Dmdep.excludeTypes=aar -DincludeScope=compile >/dev/null
mvn -q -B -f scripts/kotlinc-pom.xml dependency:build-classpath -Dmdep.outputFile=$PWD/$A/kotlinc-cp.txt >/dev/null
CP="target/classes:$(tr : "\n" < $A/cp.txt | grep -v "\.aar$" | paste -sd:)"
find src/main/java stubs/java -name '*.java' 2>/dev/null | grep -v '/R\.java$\|/R\.[0-9]*\.java$' > $A/java.txt
find src/main/java stubs/java -name '*.kt' 2>/dev/null > $A/kt.txt
java -Xmx6g -cp "$(cat $A/kotlinc-cp.txt)" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -Xnullability-annotations=@android.annotation:warn \
  -jvm-target 17 -nowarn -d $A/kt -cp "$CP" $(cat $A/kt.txt) $(cat $A/java.txt) > $A/kotlinc.log 2>&1
javac -J-Xmx6g -nowarn -proc:none -encoding UTF-8 --release 17 -Xmaxerrs 1000000 -d $A/jc -cp "$CP:$A/kt" \
  @$A/java.txt > $A/javac.log 2>&1
echo "errors per package (kotlinc + javac; logs in $A/):"
cat $A/kotlinc.log $A/javac.log | grep -oE '^(src/main/java|stubs/java)/[^:]+\.(java|kt):[0-9]+(:[0-9]+)?: error' \
  | sed -E 's#^(src/main/java|stubs/java)/##; s#/[^/]+:[0-9].*##; s#/#.#g' | sort | uniq -c | sort -rn
echo "total: $(cat $A/kotlinc.log $A/javac.log | grep -cE '^(src/main/java|stubs/java)/.*: error')"
