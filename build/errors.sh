#!/bin/bash
# The all-sources error list: compiles EVERY source (no exclude list), Kotlin then Java, and lists
# every error, file by file, mapped back to the repository's paths.
#   bash build/errors.sh            -> target/errors/all.txt (errors), target/errors/files.txt (count a file)
# Java is compiled against the Kotlin classes of the last normal build (target/kt-classes).
set -u
cd "$(dirname "$0")/.."
out=target/errors; mkdir -p $out
map() { sed -E 's#target/staged/(001_com|002_process|003_themes)/#\1/src/main/java/#; s#'"$PWD"'/##'; }
# the classes of the last normal build (Kotlin among them) for javac and build/check.sh
if [ -d target/classes/com/vivo ] || [ ! -d target/kt-classes ]; then rm -rf target/kt-classes; cp -r target/classes target/kt-classes; fi
mvn -B -q -Dprepare.mode=all compile > $out/kotlin.log 2>&1
mvn -B -q dependency:build-classpath -Dmdep.outputFile=$out/cp.txt > /dev/null 2>&1
grep -E '^\[ERROR\] .*\.kt: \(' $out/kotlin.log | sed 's/^\[ERROR\] //' | map > $out/kotlin.txt
# Kotlin gives no classes while one .kt file fails: compile it again without the failing files,
# so that javac below sees every Kotlin class that compiles
cp $out/kotlin.txt $out/kt-round.txt
sed -E 's/(\.kt): \(.*/\1/' $out/kotlin.txt | sort -u > $out/kt-bad.txt
for i in $(seq 25); do
  [ -s $out/kt-round.txt ] || break
  mvn -B -q -Dprepare.mode=kt -Dmaven.main.skip=true compile > $out/kt-round.log 2>&1
  grep -E '^\[ERROR\] .*\.kt: \(' $out/kt-round.log | sed 's/^\[ERROR\] //' | map > $out/kt-round.txt
  sed -E 's/(\.kt): \(.*/\1/' $out/kt-round.txt | sort -u | cat - $out/kt-bad.txt | sort -u -o $out/kt-bad.txt
done
if [ -s $out/kotlin.txt ] && [ ! -s $out/kt-round.txt ]; then rm -rf target/kt-classes; cp -r target/classes target/kt-classes; fi
mvn -B -q -Dprepare.mode=all generate-sources > /dev/null 2>&1
find target/staged -name '*.java' > $out/java-files.txt
find target/generated-sources/r -name '*.java' >> $out/java-files.txt
rm -rf target/all-classes; mkdir -p target/all-classes
javac -nowarn -encoding UTF-8 -Xmaxerrs 1000000 -XDshould-stop.ifError=FLOW -proc:none \
  -cp "$(cat $out/cp.txt):target/kt-classes" -d target/all-classes @$out/java-files.txt > $out/javac.log 2>&1
grep -E '^[^ ].*\.java:[0-9]+: error:' $out/javac.log | map > $out/java.txt
cat $out/kotlin.txt $out/java.txt > $out/all.txt
sed -E 's/(\.kt): \(.*/\1/; s/(\.java):[0-9]+: error:.*/\1/' $out/all.txt | sort | uniq -c | sort -rn > $out/files.txt
echo "$(wc -l < $out/all.txt) errors in $(wc -l < $out/files.txt) files: $out/all.txt, $out/files.txt"
